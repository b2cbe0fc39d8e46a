/*
 * Builds media requests for the backend and passes them to repositories as RepositoryParams.
 * String queries or form fields carry request values, and a separate object options map carries
 * ids such as the media, user or conversation id. Single-media calls go through
 * singleMediaRepository, paged lists and searches through mediaRepository, and sharing, gifting
 * and reporting through miscRepository. Every list query starts from setupCommonRequest, then adds
 * a paging type and an after or before cursor taken from a Pagination token, a Media id or a
 * viewer count. Delete is the one call that subscribes by itself; it reports its outcome through
 * posted events instead of returning an Observable.
 */
package com.solrovex.excluslive.service;

import android.text.TextUtils;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.event.DeleteMediaErrorEvent;
import com.solrovex.excluslive.event.FinishDeletingMediaEvent;
import com.solrovex.excluslive.fragment.explore.ExploreCriteria;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.ConversationLineMeta;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.respository.MediaRepository;
import com.solrovex.excluslive.respository.MiscRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleMediaRepository;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MediaService extends AppListService<Media> {
    //region // fields
    private MediaRepository mediaRepository;
    /**
     * Serves the one-media calls: get, delete, create, createMultipart and getUserStream. The
     * paged list and search calls use mediaRepository instead.
     */
    private SingleMediaRepository singleMediaRepository;
    /**
     * Serves the share, gift and report calls, each of which returns a SingleDto of Empty.
     */
    private MiscRepository miscRepository;
    /**
     * Used only by addUserInfo, to fetch the owner of each media by its user id.
     */
    private UserService userService;
    //endregion

    //region //constructors
    public MediaService() {
        // Every collaborator is fetched from the factories once, when the service is built, and
        // later calls reuse these references.
        mediaRepository = RepositoryFactory.getInstance().getMediaRepository();
        singleMediaRepository = RepositoryFactory.getInstance().getSingleMediaRepository();
        miscRepository = RepositoryFactory.getInstance().getMiscRepository();
        userService = ServiceFactory.getInstance().getUserService();
    }
    //endregion

    /**
     * Get a single media
     *
     * @param mediaId Media id
     * @return The Live or Post with having given id
     */
    public Observable<SingleDto<Media>> get(long mediaId) {
        // The id goes in the repository options, not in a query map. The fetched item then passes
        // through the inherited addSingleItemInfo step before callers see it.
        final Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.ID.getOptionKey(),
                mediaId);
        RepositoryParams params = new RepositoryParams();
        params.repositoryOptions = options;

        return singleMediaRepository.get(params)
                .flatMap(this.addSingleItemInfo());
    }

    /**
     * Delete a Media
     *
     * @param mediaId Media id
     */
    public void delete(final long mediaId) {
        // Builds the same id-in-options params as get, but this method returns nothing, so callers
        // learn the result only from the events it posts.
        final Map<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.ID.getOptionKey(),
                mediaId);
        RepositoryParams params = new RepositoryParams();
        params.repositoryOptions = options;

        // The work runs on the IO scheduler and the callbacks run on the Android main thread, so
        // both events are posted from the main thread. The Boolean is never inspected: any emitted
        // value, true or false, posts the finish event with the id. A completion with no item
        // posts nothing.
        singleMediaRepository.delete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        postEvent(new FinishDeletingMediaEvent(mediaId));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The event carries the failure throwable but not the media id.
                        postEvent(new DeleteMediaErrorEvent(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Create a Media
     *
     * @return The created media object from server, its information has not updated yet (it still contains client information)
     */
    public Observable<SingleDto<Media>> create(Media media) {
        // Values go as plain string form fields, and the options map stays empty. Type, premium
        // flag and campaign values are turned into text with String.valueOf, while the caption and
        // the live URL are passed as they are.
        final HashMap<String, Object> options = new HashMap<>();

        Map<String, String> fields = new HashMap<>();
        fields.put(RequestOption.TYPE.getOptionKey(),
                String.valueOf(media.getType()));
        fields.put(RequestOption.IS_PREMIUM.getOptionKey(),
                String.valueOf(media.getIsPremium()));
        fields.put(RequestOption.CAPTION.getOptionKey(),
                media.getCaption());
        // Campaign id and donate percent are sent together, and only for a positive campaign id.
        // With a campaign id of 0, or a negative one, neither key appears.
        if(media.getCampaignId() > 0) {
            fields.put(RequestOption.CAMPAIGN_ID.getOptionKey(),
                    String.valueOf(media.getCampaignId()));
            fields.put(RequestOption.DONATE_PERCENT.getOptionKey(),
                    String.valueOf(media.getDonatePercent()));
        }
        // LIVE_URL is sent for every media type
        fields.put(RequestOption.LIVE_URL.getOptionKey(),
                media.getLiveUrl());
        // The server's reply passes through addSingleItemInfo, as in get.
        return singleMediaRepository.create(new RepositoryParams(fields, options))
                .flatMap(this.addSingleItemInfo());
    }

    /**
     * Per-item hook of the superclass. It wraps the media in a one-item stream, and addUserInfo
     * turns that into the same instance with its User set.
     */
    @Override
    protected Observable<Media> addItemInfo(Media media) {

        return Observable.just(media)
                .flatMap(this.addUserInfo());

    }

    /**
     * Returns a function that looks up the owner with userService.get(media.getUserId()) and zips
     * the result with the media. Zip pairs the single media with the first user emission. The
     * result therefore emits once if the lookup emits, nothing if the lookup completes empty, and
     * an error if the lookup fails. setUser changes the given Media in place, so the emitted
     * object is the one passed in.
     */
    private Function<Media, Observable<Media>> addUserInfo() {
        return (new Function<Media, Observable<Media>>() {
            @Override
            public Observable<Media> apply(@io.reactivex.annotations.NonNull final Media media) throws Exception {
                Observable<SingleDto<User>> userInfo = userService.get(media.getUserId());
                return Observable.zip(Observable.just(media), userInfo, new BiFunction<Media, SingleDto<User>, Media>() {
                    @Override
                    public Media apply(@io.reactivex.annotations.NonNull Media media,
                                       @io.reactivex.annotations.NonNull SingleDto<User> singleDto)
                            throws Exception {
                        media.setUser(singleDto.getData());

                        return media;
                    }
                });
            }
        });
    }

    /**
     * Create a Media with multi-part
     *
     * @return The created media object from server, its information has not updated yet (it still contains client information)
     */
    public Observable<SingleDto<Media>> createMultipart(Media media) {
        //1, create metadata part
        HashMap<String, String> options = new HashMap<>();

        // Each metadata value is wrapped as a form RequestBody by createPartFromString. The
        // options map handed on stays empty.
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put(RequestOption.TYPE.getOptionKey(),
                createPartFromString(String.valueOf(media.getType())));
        parts.put(RequestOption.IS_PREMIUM.getOptionKey(),
                createPartFromString(String.valueOf(media.getIsPremium())));
        parts.put(RequestOption.CAPTION.getOptionKey(),
                createPartFromString(media.getCaption()));
        // Applies the same positive-campaign-id rule as create.
        if(media.getCampaignId() > 0) {
            parts.put(RequestOption.CAMPAIGN_ID.getOptionKey(),
                    createPartFromString(String.valueOf(media.getCampaignId())));
            parts.put(RequestOption.DONATE_PERCENT.getOptionKey(),
                    createPartFromString(String.valueOf(media.getDonatePercent())));
        }
        // Unlike create, the live URL part is added only for STREAMING media.
        if(media.getType() == Constant.MediaType.STREAMING) {
            parts.put(RequestOption.LIVE_URL.getOptionKey(),
                    createPartFromString(media.getLiveUrl()));
        }

        //create a file to upload
        File aFile = new File(media.getFileUrl());

        //media type
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), aFile);

        //2, create file part
        MultipartBody.Part filePart =
                MultipartBody.Part.createFormData("file", aFile.getName(), requestBody);
        // getFileUrl has to be a local path, because it is opened as a File. That file goes in a
        // form part named "file", under its own file name, next to the metadata parts.
        RepositoryParams params = new RepositoryParams(options, parts, filePart);
        return singleMediaRepository.createMultipart(params)
                .flatMap(this.addSingleItemInfo());
    }

    /**
     * Get a User's media stream
     *
     * @param userId id of the user whose stream requested
     */
    public Observable<SingleDto<Media>> getUserStream(long userId) {
        // No query values are sent; only the user id in options selects the stream. The result
        // comes back without the addSingleItemInfo step that get and create use.
        HashMap<String, String> queries = new HashMap<>();
        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(),
                userId);
        RepositoryParams params = new RepositoryParams(queries, options);

        return singleMediaRepository.getUserStream(params);
    }

    /**
     * A null type leaves out the TYPE query, so media of every type are listed.
     */
    @Override
    public Observable<ListDto<Media>> getList(final int limit) {
        final Long type = null;
        return this.getList(type, limit);
    }

    /**
     * Get a Media List by given limit and type
     *
     * @param type  media type, or null for any type
     */
    public Observable<ListDto<Media>> getList(Long type, int limit) {
        final Media media = null;
        return this.getList(type, media, limit);
    }

    /**
     * With nextMedia null, only limit, the optional type and the cursor2 paging type are sent,
     * which requests the first page. Otherwise the media's id becomes P_AFTER, and USE_RAW_ID is
     * set next to it. The Pagination-based calls send the server's after token without that flag.
     * This path returns results without addListInfo.
     */
    public Observable<ListDto<Media>> getList(Long type, Media nextMedia, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (nextMedia != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(),
                    String.valueOf(nextMedia.getId()));
            queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                    String.valueOf(Utils.longValue(true)));
        }
        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getList(params);
    }

    /**
     * The any-type form of the overload below.
     */
    @Override
    public Observable<ListDto<Media>> getNextList(int limit, Pagination pagination) {
        final Long type = null;
        return this.getNextList(type, limit, pagination);
    }

    /**
     * Pages forward using the after token from an earlier response. A null pagination sends no
     * cursor and so behaves like a first-page request. Example: limit 20, no type and a pagination
     * give P_LIMIT "20", P_TYPE "cursor2" and P_AFTER set to that token. Results pass through
     * addListInfo.
     */
    public Observable<ListDto<Media>> getNextList(Long type, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(),
                    pagination.getAfter());
        }
        HashMap<String, Object> options = new HashMap<>();
        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.getList(params)
                .flatMap(this.addListInfo());
    }

    /**
     * The any-type form of the overload below.
     */
    @Override
    public Observable<ListDto<Media>> getPreviousList(int limit, Pagination pagination) {
        final Long type = null;
        return this.getPreviousList(type, limit, pagination);
    }

    /**
     * Backward counterpart of getNextList. It uses the before token and calls
     * mediaRepository.getMoreList rather than getList.
     */
    public Observable<ListDto<Media>> getPreviousList(Long type, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_BEFORE.getOptionKey(),
                    pagination.getBefore());
        }

        HashMap<String, Object> options = new HashMap<>();
        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.getMoreList(params)
                .flatMap(this.addListInfo());
    }

    /**
     * The any-type form of paging back from a known media.
     */
    public Observable<ListDto<Media>> getPreviousList(Media nextMedia, int limit) {
        final Long type = null;
        return this.getPreviousList(type, nextMedia, limit);
    }

    /**
     * nextMedia must not be null, because its id is always read. That id becomes the P_BEFORE
     * cursor with USE_RAW_ID set, and the results skip addListInfo.
     */
    public Observable<ListDto<Media>> getPreviousList(Long type, Media nextMedia, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        queries.put(RequestOption.P_BEFORE.getOptionKey(),
                String.valueOf(nextMedia.getId()));
        queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                String.valueOf(Utils.longValue(true)));

        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getMoreList(params);
    }

    /**
     * Top media default to the STREAMING type.
     */
    public Observable<ListDto<Media>> getTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, int limit) {
        Long type = Constant.MediaType.STREAMING;
        return this.getTopMedias(criteria, searchFilter, type, limit);
    }

    /**
     * First page of top media. The filter's age and gender are added without search text, and the
     * plain cursor paging type is used. P_AFTER is set to Long.MAX_VALUE, "9223372036854775807",
     * which no long viewer count can exceed. Later pages put a media's viewer count in the same
     * P_AFTER slot. criteria must not be null.
     */
    public Observable<ListDto<Media>> getTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Long type, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        this.addSearchOptions(queries, null, searchFilter);

        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor");
        queries.put(RequestOption.P_AFTER.getOptionKey(), String.valueOf(Long.MAX_VALUE));
        queries.put(RequestOption.CRITERIA.getOptionKey(), criteria.getValue());
        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getTopMedias(params)
                .flatMap(this.addListInfo());
    }


    /**
     * Builds the same query as getNextTopMedias. The last stream's viewer count is the P_AFTER
     * cursor, so both nextStream and criteria must be non-null.
     */
    public Observable<ListDto<Media>> getTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Long type, Media nextStream, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        this.addSearchOptions(queries, null, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor");
        queries.put(RequestOption.P_AFTER.getOptionKey(), String.valueOf(nextStream.getViewerCount()));
        queries.put(RequestOption.CRITERIA.getOptionKey(), criteria.getValue());
        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getMoreTopMedias(params)
                .flatMap(this.addListInfo());
    }

    /**
     * Defaults to STREAMING, like the other top-media overloads without a type.
     */
    public Observable<ListDto<Media>> getNextTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Media nextStream, int limit) {
        Long type = Constant.MediaType.STREAMING;
        return this.getNextTopMedias(criteria, searchFilter, type, nextStream, limit);
    }

    /**
     * Later top-media pages use getMoreTopMedias; getTopMedias on the repository is called only by
     * the first-page overload.
     */
    public Observable<ListDto<Media>> getNextTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Long type, Media nextStream, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        this.addSearchOptions(queries, null, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor");
        queries.put(RequestOption.P_AFTER.getOptionKey(), String.valueOf(nextStream.getViewerCount()));
        queries.put(RequestOption.CRITERIA.getOptionKey(), criteria.getValue());

        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getMoreTopMedias(params).flatMap(this.addListInfo());
    }

    /**
     * Defaults to the STREAMING type.
     */
    public Observable<ListDto<Media>> getPreviousTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Media prevStream, int limit) {
        Long type = Constant.MediaType.STREAMING;
        return this.getPreviousTopMedias(criteria, searchFilter, type, prevStream, limit);
    }

    /**
     * Pages backward with prevStream's viewer count as the P_BEFORE cursor. prevStream and
     * criteria must not be null.
     */
    public Observable<ListDto<Media>> getPreviousTopMedias(ExploreCriteria criteria, SearchFilter searchFilter, Long type, Media prevStream, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        this.addSearchOptions(queries, null, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor");
        queries.put(RequestOption.P_BEFORE.getOptionKey(), String.valueOf(prevStream.getViewerCount()));
        queries.put(RequestOption.CRITERIA.getOptionKey(), criteria.getValue());

        RepositoryParams params = new RepositoryParams(queries);
        return mediaRepository.getMoreTopMedias(params).flatMap(this.addListInfo());
    }

    /**
     * The default type here is STREAMING, while the Pagination-based user overloads below default
     * to null, which sends no TYPE.
     */
    public Observable<ListDto<Media>> getUserMedias(long userId, int limit) {
        final Long type = Constant.MediaType.STREAMING;
        return this.getUserMedias(userId, type, limit);
    }

    public Observable<ListDto<Media>> getUserMedias(long userId, Long type, int limit) {
        final Media media = null;
        return this.getUserMedias(userId, type, media, limit);
    }

    /**
     * The user id travels in options, apart from the query. If a media is given, its id is the
     * P_AFTER cursor and USE_RAW_ID is set. This first-page path calls getUserMedias, and later
     * pages call getMoreUserMedias.
     */
    public Observable<ListDto<Media>> getUserMedias(long userId, Long type, Media media, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        if (media != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(), String.valueOf(media.getId()));
            queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                    String.valueOf(Utils.longValue(true)));
        }
        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams params = new RepositoryParams(queries, options);

        return mediaRepository.getUserMedias(params)
                .flatMap(this.addListInfo());
    }

    public Observable<ListDto<Media>> getNextUserMedias(long userId, int limit, Pagination pagination) {
        final Long type = null;
        return this.getNextUserMedias(userId, type, limit, pagination);
    }

    /**
     * Forward paging by the Pagination after token. A null pagination sends no cursor.
     */
    public Observable<ListDto<Media>> getNextUserMedias(long userId, Long type, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.getMoreUserMedias(params)
                .flatMap(this.addListInfo());
    }

    public Observable<ListDto<Media>> getPreviousUserMedias(long userId, int limit, Pagination pagination) {
        final Long type = null;
        return this.getPreviousUserMedias(userId, type, limit, pagination);
    }

    /**
     * Backward paging by the Pagination before token, through the same getMoreUserMedias call as
     * forward paging.
     */
    public Observable<ListDto<Media>> getPreviousUserMedias(long userId, Long type, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_BEFORE.getOptionKey(), pagination.getBefore());
        }
        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.getMoreUserMedias(params).flatMap(this.addListInfo());
    }

    /**
     * media must not be null. Its id is the P_BEFORE cursor, sent with USE_RAW_ID.
     */
    public Observable<ListDto<Media>> getPreviousUserMedias(long userId, Long type, Media media, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, type);
        queries.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        queries.put(RequestOption.P_BEFORE.getOptionKey(), String.valueOf(media.getId()));
        queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                String.valueOf(Utils.longValue(true)));

        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(), userId);
        RepositoryParams params = new RepositoryParams(queries, options);

        return mediaRepository.getMoreUserMedias(params).flatMap(this.addListInfo());
    }

    public Observable<ListDto<Media>> searchMedias(String searchValue, SearchFilter searchFilter, int limit) {
        final Media media = null;
        return this.searchMedias(searchValue, searchFilter, media, limit);
    }

    /**
     * The search text is added only when it is given, and the age range and gender only when a
     * filter is given. With both null the map is left as it was. The top-media calls pass null
     * text, so they filter only by age and gender.
     */
    private void addSearchOptions(Map<String, String> queries, String searchValue, SearchFilter searchFilter) {
        if (searchValue != null) {
            queries.put(RequestOption.VALUE.getOptionKey(),
                    searchValue);
        }
        if (searchFilter != null) {
            queries.put(RequestOption.FROM_AGE.getOptionKey(),
                    String.valueOf(searchFilter.getMinAge()));
            queries.put(RequestOption.TO_AGE.getOptionKey(),
                    String.valueOf(searchFilter.getMaxAge()));
            queries.put(RequestOption.GENDER.getOptionKey(),
                    searchFilter.getGenderString());
        }
    }

    /**
     * Search never sends a TYPE, because setupCommonRequest receives null. An empty options map is
     * still passed. A given media's id becomes P_AFTER with USE_RAW_ID. Search results come back
     * without addListInfo.
     */
    public Observable<ListDto<Media>> searchMedias(String searchValue, SearchFilter searchFilter, Media media, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, null);
        this.addSearchOptions(queries, searchValue, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (media != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(),
                    String.valueOf(media.getId()));
            queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                    String.valueOf(Utils.longValue(true)));
        }
        HashMap<String, Object> options = new HashMap<>();

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.searchMedias(params);
    }

    /**
     * Forward search paging by the after token, through searchMoreMedias.
     */
    public Observable<ListDto<Media>> searchNextMedias(String searchValue, SearchFilter searchFilter, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, null);
        this.addSearchOptions(queries, searchValue, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_AFTER.getOptionKey(),
                    pagination.getAfter());
        }
        HashMap<String, Object> options = new HashMap<>();

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.searchMoreMedias(params);
    }

    /**
     * Shares searchMoreMedias with the forward call. The direction comes only from sending
     * P_BEFORE instead of P_AFTER.
     */
    public Observable<ListDto<Media>> searchPreviousMedias(String searchValue, SearchFilter searchFilter, int limit, Pagination pagination) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, null);
        this.addSearchOptions(queries, searchValue, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        if (pagination != null) {
            queries.put(RequestOption.P_BEFORE.getOptionKey(),
                    pagination.getBefore());
        }
        HashMap<String, Object> options = new HashMap<>();

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.searchMoreMedias(params);
    }

    /**
     * media must not be null. Its id is the P_BEFORE cursor, sent with USE_RAW_ID.
     */
    public Observable<ListDto<Media>> searchPreviousMedias(String searchValue, SearchFilter searchFilter, Media media, int limit) {
        HashMap<String, String> queries = this.setupCommonRequest(limit, null);
        this.addSearchOptions(queries, searchValue, searchFilter);
        queries.put(RequestOption.P_TYPE.getOptionKey(),
                "cursor2");
        queries.put(RequestOption.P_BEFORE.getOptionKey(),
                String.valueOf(media.getId()));
        queries.put(RequestOption.USE_RAW_ID.getOptionKey(),
                String.valueOf(Utils.longValue(true)));
        HashMap<String, Object> options = new HashMap<>();

        RepositoryParams params = new RepositoryParams(queries, options);
        return mediaRepository.searchMoreMedias(params);
    }


    //region Helpers

    /**
     * Setup common requests
     *
     * @param limit the limit of number items
     * @param type media type, or null for any type
     */
    private HashMap<String, String> setupCommonRequest(int limit, Long type) {
        // A fresh map is made on every call, so callers can add paging keys without affecting one
        // another. Example: limit 20 and a null type give only P_LIMIT "20".
        HashMap<String, String> queries = new HashMap<>();
        queries.put(RequestOption.P_LIMIT.getOptionKey(),
                String.valueOf(limit));
        if (type != null) {
            queries.put(RequestOption.TYPE.getOptionKey(),
                    String.valueOf(type));
        }
        return queries;
    }

    /**
     * Create related RequestBody for particular string
     */
    @NonNull
    private RequestBody createPartFromString(String string) {
        // Every text part built this way is sent with the multipart form content type.
        return RequestBody.create(MultipartBody.FORM, string);
    }

    /**
     * Share the Media to list of conversations
     */
    public Observable<SingleDto<Empty>> shareMedia(final long mediaId,
                                                   List<Long> conversationIds, String content) {
        // The share includes a ConversationLineMeta built from the media id and 0L, serialised to
        // JSON by ConverterUtil and sent as the METADATA query.
        ConversationLineMeta metadata = new ConversationLineMeta(mediaId, 0L);
        //1, options
        HashMap<String, String> queries = new HashMap<>();
        // The conversation ids become one comma-separated value; for example [3, 7] is sent as
        // "3,7".
        String targetIds = TextUtils.join(",", conversationIds);
        queries.put(RequestOption.TARGET_IDS.getOptionKey(),
                targetIds);
        queries.put(RequestOption.CONTENT.getOptionKey(),
                content);
        queries.put(RequestOption.METADATA.getOptionKey(),
                ConverterUtil.toJson(metadata));

        //2, parameters
        HashMap<String, Object> options = new HashMap<>();
        // The media id goes in options, apart from the query values.
        options.put(RepositoryOption.MEDIA_ID.getOptionKey(),
                mediaId);

        RepositoryParams params = new RepositoryParams(queries, options);
        return miscRepository.shareMedia(params);
    }

    /**
     * Send a Gift to the Media
     */
    public Observable<SingleDto<Empty>> sendGift(final long itemId, final long quantity, final long mediaId) {
        //1, options
        HashMap<String, String> queries = new HashMap<>();
        // Item id and quantity are sent as text queries, so item 5 with quantity 2 goes as "5" and
        // "2". The media id travels in options.
        queries.put(RequestOption.ITEM_ID.getOptionKey(),
                String.valueOf(itemId));
        queries.put(RequestOption.QUANTITY.getOptionKey(),
                String.valueOf(quantity));
        //2, parameters
        final HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.MEDIA_ID.getOptionKey(),
                mediaId);

        RepositoryParams params = new RepositoryParams(queries, options);

        return miscRepository.sendGift(params);
    }

    /**
     * Report a Media
     *
     * @param userId  current user id
     * @param mediaId is the id of reported Media
     * @param reasonId of the reported Media
     */
    public Observable<SingleDto<Empty>> report(final long userId, final long mediaId, final long reasonId) {
        // The media and reason ids go as queries, while the reporting user's id goes in options.
        HashMap<String, String> queries = new HashMap<>();
        queries.put(RequestOption.MEDIA_ID.getOptionKey(),
                String.valueOf(mediaId));
        queries.put(RequestOption.REASON_ID.getOptionKey(),
                String.valueOf(reasonId));

        HashMap<String, Object> options = new HashMap<>();
        options.put(RepositoryOption.USER_ID.getOptionKey(),
                userId);

        RepositoryParams params = new RepositoryParams(queries, options);

        return miscRepository.reportMedia(params);
    }
    //endregion
}
