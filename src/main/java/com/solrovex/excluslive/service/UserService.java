/*
 * Front end for user data: profile lookups by id, name searches, friend lists from Facebook,
 * Twitter and Google, social account linking, profile and avatar edits, feedback and user reports.
 * Most methods build a request map, with setupCommonRequest adding the limit and cursor2 for paged
 * calls, and return the Observable from SingleUserRepository, UserRepository or MiscRepository
 * without subscribing to it. Linking, unlinking and editProfile invalidate the current user's
 * entry in SingleUserRepository once their response arrives. The class also listens on the event
 * bus for socket Global data, writes the new balances and experience into the locally saved
 * current user, and posts UpdateMyUserInfoEvent.
 */
package com.solrovex.excluslive.service;

import android.text.TextUtils;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.event.UpdateMyUserInfoEvent;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.MiscRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleUserRepository;
import com.solrovex.excluslive.respository.UserRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

public class UserService extends AppListService<User> {
    private SingleUserRepository singleUserRepository;
    private UserRepository userRepository;
    private AuthService authService;
    private MiscRepository miscRepository;

    public UserService() {
        singleUserRepository = RepositoryFactory.getInstance().getSingleUserRepository();
        userRepository = RepositoryFactory.getInstance().getUserRepository();
        authService = ServiceFactory.getInstance().getAuthService();
        miscRepository = RepositoryFactory.getInstance().getMiscRepository();
    }

    /**
     * Keyed by the ID option, not USER_ID. SubscriptionService and TransactionsService call this
     * method for idol and source-user lookups.
     */
    public Observable<SingleDto<User>> get(long userId) {
        Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.ID.getOptionKey(), userId);
        RepositoryParams repositoryParams = new RepositoryParams();
        repositoryParams.repositoryOptions = options;
        return singleUserRepository.get(repositoryParams);
    }

    public Observable<SingleDto<User>> getMyProfile() {
        // The current user id is read when this method is called, not when the returned Observable
        // is subscribed.
        long currentUserId = authService.getCurrentUserId();
        return get(currentUserId);
    }

    /**
     * Works only on the locally stored copy. If no local record exists for the current user,
     * nothing is saved. Coin maps to balance and gem maps to balance2.
     */
    private void updateMyInfo(long coin, long gem, long exp) {
        User currentUser = singleUserRepository.getFromLocal(authService.getCurrentUserId());
        if (currentUser != null) {
            currentUser.setBalance(coin);
            currentUser.setBalance2(gem);
            currentUser.setExp(exp);
            singleUserRepository.saveToLocal(currentUser);
        }
    }

    /**
     * Delegates straight to the repository; SubscriptionService calls it after each successful
     * follow or unfollow.
     */
    public void invalidate(long userId) {
        singleUserRepository.invalidate(userId);
    }

    public Observable<ListDto<User>> searchUsers(String searchKey, SearchFilter filter, int limit) {
        Map<String, String> params = setupSearchUserRequest(searchKey, filter, limit);
        RepositoryParams repositoryParams = new RepositoryParams(params);
        return userRepository.getList(repositoryParams);
    }

    private Map<String, String> setupSearchUserRequest(String searchKey, SearchFilter filter, int limit) {
        Map<String, String> params = setupCommonRequest(limit);
        // A null key is omitted, but an empty string is still sent; searchFriends skips empty keys
        // as well, through TextUtils.isEmpty.
        if (searchKey != null) {
            params.put(RequestOption.VALUE.getOptionKey(), searchKey);
        }
        // Without a filter, no age or gender bounds are sent. With one, the ages go as decimal
        // strings, for example min 18 and max 30 become "18" and "30".
        if (filter != null) {
            params.put(RequestOption.FROM_AGE.getOptionKey(), String.valueOf(filter.getMinAge()));
            params.put(RequestOption.TO_AGE.getOptionKey(), String.valueOf(filter.getMaxAge()));
            params.put(RequestOption.GENDER.getOptionKey(), filter.getGenderString());
        }
        // The criterion is always "name", whatever the filter holds.
        params.put(RequestOption.CRITERIA.getOptionKey(), "name");
        return params;
    }

    /**
     * Same parameters as searchUsers plus an optional P_AFTER cursor; a null pagination repeats
     * the first page.
     */
    public Observable<ListDto<User>> searchNextUsers(String searchKey, SearchFilter filter, int limit, Pagination pagination) {
        Map<String, String> params = setupSearchUserRequest(searchKey, filter, limit);
        if (pagination != null) {
            params.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        RepositoryParams repositoryParams = new RepositoryParams(params);
        return userRepository.getList(repositoryParams);
    }

    /**
     * Goes to getLocalFriend rather than getList, so friend search uses a separate repository path
     * from user search.
     */
    public Observable<ListDto<User>> searchFriends(String searchKey, int limit) {
        Map<String, String> params = setupCommonRequest(limit);
        if (!TextUtils.isEmpty(searchKey)) {
            params.put(RequestOption.VALUE.getOptionKey(), searchKey);
        }
        params.put(RequestOption.CRITERIA.getOptionKey(), "name");
        RepositoryParams repositoryParams = new RepositoryParams(params);
        return userRepository.getLocalFriend(repositoryParams);
    }

    /**
     * Rebuilds the same friend-search parameters and adds the cursor, then calls
     * getMoreLocalFriend.
     */
    public Observable<ListDto<User>> searchNextFriends(String searchKey, int limit, Pagination pagination) {
        Map<String, String> params = setupCommonRequest(limit);
        if (!TextUtils.isEmpty(searchKey)) {
            params.put(RequestOption.VALUE.getOptionKey(), searchKey);
        }
        params.put(RequestOption.CRITERIA.getOptionKey(), "name");
        if (pagination != null) {
            params.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        RepositoryParams repositoryParams = new RepositoryParams(params);
        return userRepository.getMoreLocalFriend(repositoryParams);
    }

    public Observable<SingleDto<User>> linkWithTwitter(String token, String tokenSecret) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestOption.TWITTER_TOKEN_KEY.getOptionKey(), token);
        params.put(RequestOption.TWITTER_TOKEN_SECRET.getOptionKey(), tokenSecret);
        // The token pair is sent under TWITTER_TOKEN_KEY and TWITTER_TOKEN_SECRET, while
        // getTwitterFriend uses TWITTER_ACCESS_TOKEN for the token.
        return singleUserRepository.linkWithTwitter(new RepositoryParams(params))
                .map(data -> {
                    // The current user id is read when the response arrives, and nothing is
                    // invalidated if the call fails; the response passes through unchanged.
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    public Observable<SingleDto<User>> deleteLinkWithTwitter() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map; the unlink needs no input beyond the request itself.
        return singleUserRepository.deleteLinkWithTwitter(new RepositoryParams(params))
                .map(data -> {
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    /**
     * Same pattern as the Twitter link, with the Facebook access token as the only parameter.
     */
    public Observable<SingleDto<User>> linkWithFacebook(String fbToken) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestOption.FB_ACCESS_TOKEN.getOptionKey(), fbToken);
        return singleUserRepository.linkWithFacebook(new RepositoryParams(params))
                .map(data -> {
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    public Observable<SingleDto<User>> deleteLinkWithFacebook() {
        HashMap<String, String> params = new HashMap<>();
        return singleUserRepository.deleteLinkWithFacebook(new RepositoryParams(params))
                .map(data -> {
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    /**
     * Google linking sends an auth code under AUTH_CODE, not an access token.
     */
    public Observable<SingleDto<User>> linkWithGoogle(String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestOption.AUTH_CODE.getOptionKey(), authCode);
        return singleUserRepository.linkWithGoogle(new RepositoryParams(params))
                .map(data -> {
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    public Observable<SingleDto<User>> deleteLinkWithGoogle() {
        HashMap<String, String> params = new HashMap<>();
        return singleUserRepository.deleteLinkWithGoogle(new RepositoryParams(params))
                .map(data -> {
                    invalidate(authService.getCurrentUserId());
                    return data;
                });
    }

    /**
     * First page of Facebook friends; the token travels with the limit and cursor2 settings.
     */
    public Observable<ListDto<User>> getFacebookFriend(String fbToken, int limit) {
        Map<String, String> requestParams = setupCommonRequest(limit);
        requestParams.put(RequestOption.FB_ACCESS_TOKEN.getOptionKey(), fbToken);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getFacebookFriend(repositoryParams);
    }

    /**
     * A null pagination omits P_AFTER; the token must be supplied again on every page.
     */
    public Observable<ListDto<User>> getNextFacebookFriend(String fbToken, int limit, Pagination pagination) {
        Map<String, String> requestParams = setupCommonRequest(limit);
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        requestParams.put(RequestOption.FB_ACCESS_TOKEN.getOptionKey(), fbToken);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getMoreFacebookFriend(repositoryParams);
    }

    /**
     * Both the token and the secret are required on every page request, including
     * getNextTwitterFriend.
     */
    public Observable<ListDto<User>> getTwitterFriend(String twitterToken, String twitterTokenSecret, int limit)  {
        Map<String, String> requestParams = setupCommonRequest(limit);
        requestParams.put(RequestOption.TWITTER_ACCESS_TOKEN.getOptionKey(), twitterToken);
        requestParams.put(RequestOption.TWITTER_TOKEN_SECRET.getOptionKey(), twitterTokenSecret);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getTwitterFriend(repositoryParams);
    }

    public Observable<ListDto<User>> getNextTwitterFriend(String twitterToken, String twitterTokenSecret, int limit, Pagination pagination) {
        Map<String, String> requestParams = setupCommonRequest(limit);
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        requestParams.put(RequestOption.TWITTER_ACCESS_TOKEN.getOptionKey(), twitterToken);
        requestParams.put(RequestOption.TWITTER_TOKEN_SECRET.getOptionKey(), twitterTokenSecret);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getMoreTwitterFriend(repositoryParams);
    }

    /**
     * Uses GOOGLE_AUTH_CODE, a different key from the AUTH_CODE that linkWithGoogle sends.
     */
    public Observable<ListDto<User>> getGoogleFriend(String googleAuthCode, int limit) {
        Map<String, String> requestParams = setupCommonRequest(limit);
        requestParams.put(RequestOption.GOOGLE_AUTH_CODE.getOptionKey(), googleAuthCode);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getGoogleFriend(repositoryParams);
    }

    public Observable<ListDto<User>> getNextGoogleFriend(String googleAuthCode, int limit, Pagination pagination) {
        Map<String, String> requestParams = setupCommonRequest(limit);
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        requestParams.put(RequestOption.GOOGLE_AUTH_CODE.getOptionKey(), googleAuthCode);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return userRepository.getMoreGoogleFriend(repositoryParams);
    }

    /**
     * Both fields are always put, even when null. The invalidation in doOnNext runs per emission
     * and leaves the response unchanged.
     */
    public Observable<SingleDto<User>> editProfile(String fullName, String shortDescription) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.FULL_NAME.getOptionKey(), fullName);
        requestParams.put(RequestOption.SHORT_DESCRIPTION.getOptionKey(), shortDescription);
        return singleUserRepository.editProfile(new RepositoryParams(requestParams))
                .doOnNext(new Consumer<SingleDto<User>>() {
                    @Override
                    public void accept(@NonNull SingleDto<User> test) throws Exception {
                        singleUserRepository.invalidate(authService.getCurrentUserId());
                    }
                });
    }

    public Observable<SingleDto<User>> changeMyAvatar(String avatarPath) {
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, RequestBody> photoRequestBody = new HashMap<>();
        File avatarFile = new File(avatarPath);
        // OkHttp reads a File body when the request is written, so a missing or unreadable file
        // fails at send time, not here.
        RequestBody avatarRequestBody = RequestBody.create(MediaType.parse("image/*"), avatarFile);
        // The file is sent as form field "image" under its own file name; the other two maps stay
        // empty.
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("image", avatarFile.getName(), avatarRequestBody);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, photoRequestBody, avatarPart);
        //set temp avatar url
        User.setMyTempAvatarUrl(avatarPath);
        // The temporary avatar path is stored as soon as this method runs, before the returned
        // Observable is subscribed, so it is set whatever the upload's outcome. No invalidation
        // follows this call.
        return singleUserRepository.createMultipart(repositoryParams);
    }

    public Observable<SingleDto<User>> submitFeedback(String content) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.CONTENT.getOptionKey(), content);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return singleUserRepository.submitFeedback(repositoryParams);
    }

    /**
     * The reason id goes as a decimal string request parameter and the user id as a repository
     * option; user must be non-null because getId is called on it directly.
     */
    public Observable<SingleDto<Empty>> reportUser(User user, long reasonId) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.REASON_ID.getOptionKey(), String.valueOf(reasonId));
        Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), user.getId());
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return miscRepository.reportUser(repositoryParams);
    }

    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        return requestParams;
    }

    /**
     * Called by the event bus for every SocketDataEvent; payloads that are not Global are ignored.
     */
    @Subscribe
    public void onEvent(SocketDataEvent event) {
        if (event.getData() instanceof Global) {
            Global global = (Global) event.getData();
            // Balance and exp are converted with intValue before being widened back to long, while
            // balance2 is passed as it is.
            updateMyInfo(global.getBalance().intValue(), global.getBalance2(), global.getExp().intValue());
            // Posted after every Global payload, even when updateMyInfo found no local user to
            // change.
            postEvent(new UpdateMyUserInfoEvent());
        }
    }

    /**
     * Returns null, as do both paging overrides below; user lists come from the search and friend
     * methods instead.
     */
    @Override
    public Observable<ListDto<User>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<User>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<User>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
