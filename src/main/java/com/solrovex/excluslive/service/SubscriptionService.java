/*
 * Loads pages of premium subscriptions, either for the signed-in user or for a given user, and
 * follows or unfollows users. Every list call builds the same limit, cursor2 and premium request
 * map in setupCommonRequest. It puts a user id into the repository options, adds an after or
 * before cursor when paging, and passes the repository's page through the base class's
 * addListInfo. Per-item enrichment runs the base addItemInfo first and then looks up the idol
 * through UserService. Follow and unfollow run on the io scheduler, invalidate that user through
 * UserService on success, and post FollowEvent or UnfollowEvent on the main thread.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.event.FollowEvent;
import com.solrovex.excluslive.event.UnfollowEvent;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleSubscribeRepository;
import com.solrovex.excluslive.respository.SubscribeRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionService extends AppListService<Subscription> {
    private SubscribeRepository subscribeRepository;
    private SingleSubscribeRepository singleSubscribeRepository;
    /**
     * Shared by addItemInfo for idol lookups and by follow and unfollow for invalidating a user
     * after the server accepts the change.
     */
    private UserService userService;

    /**
     * Each collaborator is fetched once here from the factory singletons and kept for the life of
     * this service.
     */
    public SubscriptionService() {
        subscribeRepository = RepositoryFactory.getInstance().getSubscribeRepository();
        singleSubscribeRepository = RepositoryFactory.getInstance().getSingleSubscribeRepository();
        userService = ServiceFactory.getInstance().getUserService();
    }

    @Override
    public Observable<ListDto<Subscription>> getList(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        HashMap options = new HashMap();
        // The current user id is read from AuthService on every call, so a page requested after
        // the signed-in user changes targets the new user.
        options.put(RepositoryOption.USER_ID.getOptionKey(), ServiceFactory.getInstance().getAuthService().getCurrentUserId());
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return subscribeRepository.getList(repositoryParams)
                .flatMap(addListInfo());
    }

    @Override
    public Observable<ListDto<Subscription>> getNextList(int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        // A null pagination sends no cursor, so the request matches the first page that getList
        // returns.
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        HashMap options = new HashMap();
        options.put(RepositoryOption.USER_ID.getOptionKey(), ServiceFactory.getInstance().getAuthService().getCurrentUserId());
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return subscribeRepository.getList(repositoryParams)
                .flatMap(addListInfo());
    }

    @Override
    public Observable<ListDto<Subscription>> getPreviousList(int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        if (pagination != null) {
            // P_BEFORE carries the cursor that comes before the current page, so this call walks
            // backwards, where getNextList uses P_AFTER.
            requestParams.put(RequestOption.P_BEFORE.getOptionKey(), pagination.getBefore());
        }
        HashMap options = new HashMap();
        options.put(RepositoryOption.USER_ID.getOptionKey(), ServiceFactory.getInstance().getAuthService().getCurrentUserId());
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return subscribeRepository.getList(repositoryParams)
                .flatMap(addListInfo());
    }

    /**
     * Same request as getList(int), but for an explicit user; the id is stored in the options as a
     * boxed Long and not as a request string.
     */
    public Observable<ListDto<Subscription>> getList(long userId, int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        HashMap options = new HashMap();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return subscribeRepository.getList(repositoryParams)
                .flatMap(addListInfo());
    }

    public Observable<ListDto<Subscription>> getNextList(long userId, int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        HashMap options = new HashMap();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams, options);
        return subscribeRepository.getList(repositoryParams)
                .flatMap(addListInfo());
    }

    /**
     * Example: limit 20 yields P_LIMIT "20", P_TYPE "cursor2" and IS_PREMIUM "1"; callers then add
     * cursors to the map they get back.
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        requestParams.put(RequestOption.IS_PREMIUM.getOptionKey(), "1");
        return requestParams;
    }

    /**
     * Fire-and-forget: the method returns nothing, and callers learn of success only through
     * FollowEvent on the event bus.
     */
    public void follow(final long userId) {
        Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams repositoryParams = new RepositoryParams();
        // Only repository options are set; the request parameter map is whatever the no-arg
        // RepositoryParams constructor leaves.
        repositoryParams.repositoryOptions = options;
        singleSubscribeRepository.follow(repositoryParams)
                .map(singleDto -> {
                        userService.invalidate(userId);
                        return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        postEvent(new FollowEvent(userId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the user is not invalidated and no event is posted; the error
                        // is only printed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirrors follow: invalidates the user when the unfollow call emits, then posts UnfollowEvent
     * on the main thread.
     */
    public void unfollow(final long userId) {
        Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams repositoryParams = new RepositoryParams();
        repositoryParams.repositoryOptions = options;
        singleSubscribeRepository.unfollow(repositoryParams)
                .map(singleDto -> {
                    userService.invalidate(userId);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        postEvent(new UnfollowEvent(userId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected Function<Subscription, Observable<Subscription>> addItemInfo() {
        // Zip pairs the one subscription with the first user response. If the lookup completes
        // without emitting, the zip emits nothing and the subscription drops out of the stream; if
        // the lookup errors, the error propagates.
        return new Function<Subscription, Observable<Subscription>>() {
            @Override
            public Observable<Subscription> apply(@NonNull final Subscription subscription) throws Exception {
                Observable<SingleDto<User>> userInfoObservable = userService.get(subscription.getIdolId());
                return Observable.zip(Observable.just(subscription), userInfoObservable, new BiFunction<Subscription, SingleDto<User>, Subscription>() {
                    @Override
                    public Subscription apply(@NonNull Subscription subscription, @NonNull SingleDto<User> singleDto) throws Exception {
                        // Mutates the same Subscription instance and returns it, so the item
                        // emitted is the one passed in with its idol set.
                        subscription.setIdol(singleDto.getData());
                        return subscription;
                    }
                });
            }
        };
    }

    @Override
    protected Observable<Subscription> addItemInfo(Subscription item) {
        // The base class's info is added first, and the idol lookup is then chained onto each item
        // the base emits.
        return super.addItemInfo(item)
                .flatMap(addItemInfo());
    }
}
