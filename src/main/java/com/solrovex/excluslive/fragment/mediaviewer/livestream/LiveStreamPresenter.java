/*
 * Drives a swipeable live-stream viewer over the inherited media list. It keeps
 * `currentMediaIndex` pointing at `currentMedia`. On each move it pushes the item to the view,
 * cancels the previous stream's requests, and starts new fetches for the streamer's user record
 * and fresh media details, whose replies update the view again on the main thread. Reaching either
 * end of the list triggers paging through the inherited load methods, and the overridden
 * observable factories choose the request by list type. EventBus socket events (stats, live end,
 * errors) are acted on only when they belong to the current stream's room.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.base.media.MediaPresenter;
import com.solrovex.excluslive.event.BannedViewerEvent;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.CloseLiveStreamEvent;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.event.ReceiveLiveEndEvent;
import com.solrovex.excluslive.event.ReceiveSocketErrorEvent;
import com.solrovex.excluslive.event.ReceiveStreamStatsEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UnbannedViewerEvent;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.SocketData;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.service.LiveDataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.SolrovexException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveStreamPresenter extends MediaPresenter<LivestreamView> {
    private static final String TAG = "LivesreamPresenter";
    /**
     * Must stay the position of `currentMedia` in `items`; it is recomputed with `indexOf`
     * whenever the list changes, and becomes -1 when that media is absent.
     */
    private int currentMediaIndex = 0;
    /**
     * Null from each stream switch until the user fetch delivers, so the view first receives the
     * new media with no streamer.
     */
    private User streamer;
    private UserService userService;
    /**
     * Both disposables are kept so a switch can cancel the earlier stream's requests; otherwise a
     * late reply could set `streamer` or refresh info for a stream no longer shown.
     */
    private Disposable mediaSubscription;
    private Disposable userSubscription;
    private LiveDataService liveDataService;

    public LiveStreamPresenter(EventBus bus) {
        super(bus);
        Log.d(TAG, "constructor " + this.toString());
        // Both services are looked up once, at construction, and reused for every stream.
        userService = ServiceFactory.getInstance().getUserService();
        liveDataService = ServiceFactory.getInstance().getLiveDataService();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeLiveStreamEvent event) {
        getView().initMediaViewerPage(event.getMediaParams().getMedia());
        init(event.getMediaParams());
        // The index is derived from the media chosen by `init`. If that media is not in `items`,
        // the result is -1 and `updateLiveStream` then does nothing.
        currentMediaIndex = items.indexOf(currentMedia);
        Log.d(TAG, "start stream " + currentMediaIndex + " list size " + items.size());
        updateLiveStream();
        updatePrevThumbnail();
        updateNextThumbnail();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(MinimizeLiveStreamEvent event) {
        if (isViewAttached()) {
            getView().minimizeLiveStream();
        }
    }

    public void onNextStream() {
        // The index is not bounds-checked here, so this must only be called while a next item
        // exists, as reported through `setCanChangeToNextMedia`.
        currentMediaIndex++;
        currentMedia = items.get(currentMediaIndex);
        Log.d(TAG, "next stream " + currentMediaIndex + " list size " + items.size());
        updateLiveStream();
        updatePrevThumbnail();
        updateNextThumbnail();
        // Paging starts when the last loaded item becomes current. For example, with 20 items,
        // moving to index 19 calls `loadMoreData` if `hasNext` is set.
        if (currentMediaIndex == items.size() - 1 && hasNext) {
            loadMoreData();
        }
    }

    public void onPrevStream() {
        currentMediaIndex--;
        currentMedia = items.get(currentMediaIndex);
        Log.d(TAG, "prev stream " + currentMediaIndex + " list size " + items.size());
        updateLiveStream();
        updatePrevThumbnail();
        updateNextThumbnail();
        // Mirror of the next case: landing on index 0 requests earlier items while `hasPrevious`
        // is set.
        if (currentMediaIndex == 0 && hasPrevious) {
            loadPreviousData();
        }
    }

    public void onCloseStream() {
        eventBus.post(new CloseLiveStreamEvent());
    }

    private void updateLiveStream() {
        // Guards against the -1 that `indexOf` returns for a missing media.
        if (currentMediaIndex >= 0 && currentMediaIndex < items.size()) {
            Log.d(TAG, "stream url" + items.get(currentMediaIndex).getFileUrl());
            Media media = items.get(currentMediaIndex);
            getView().changeMedia(media);

            // Cancel before starting new fetches; the new subscriptions overwrite these fields.
            if (mediaSubscription != null)
                mediaSubscription.dispose();
            if (userSubscription != null)
                userSubscription.dispose();

            streamer = null;
            updateStreamerInfo();
            updateMediaInfo();
            // First, synchronous update with `streamer` null; both async fetches call this again
            // when they succeed.
            notifyChangeStreamInfo();
        }
    }

    private void notifyChangeStreamInfo() {
        // Reads the entry at the current index, which the media fetch may have replaced with the
        // server copy.
        getView().updateCurrentStreamInfo(items.get(currentMediaIndex), streamer);
    }

    private void updatePrevThumbnail() {
        // The previous control is enabled only when an item precedes the current one; index 0
        // disables it.
        if (currentMediaIndex > 0) {
            getView().setCanChangeToPrevMedia(true);
            getView().changePrevImage(items.get(currentMediaIndex - 1).getThumbnailUrl());
        } else {
            getView().setCanChangeToPrevMedia(false);
        }
    }

    private void updateNextThumbnail() {
        // For example, with 5 items and index 4, the test is 4 < 4, so next is disabled.
        if (currentMediaIndex < items.size() - 1) {
            getView().setCanChangeToNextMedia(true);
            getView().changeNextImage(items.get(currentMediaIndex + 1).getThumbnailUrl());
        } else {
            getView().setCanChangeToNextMedia(false);
        }
    }

    private void updateStreamerInfo() {
        Media media = items.get(currentMediaIndex);
        // The result is applied without checking which stream is current; correctness relies on
        // `updateLiveStream` disposing this before any switch. Errors are only printed, leaving
        // `streamer` null.
        userSubscription = userService.get(media.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SingleDto<User> userSingleDto) {
                        streamer = userSingleDto.getData();
                        notifyChangeStreamInfo();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateMediaInfo() {
        Media media = items.get(currentMediaIndex);
        // Fetches a fresh copy of the current media by id so the list entry and the view show
        // server data.
        mediaSubscription = mediaService.get(media.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Media>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only SolrovexException errors reach the view. Any other failure is
                        // dropped.
                        if (e instanceof SolrovexException) {
                            onGetMediaError((SolrovexException) e);
                        }
                    }

                    @Override
                    public void onNext(SingleDto<Media> mediaSingleDto) {
                        // The reply is applied only if the entry at the current index still has
                        // the same id.
                        if (items.get(currentMediaIndex).getId() == mediaSingleDto.getData().getId()) {
                            items.set(currentMediaIndex, mediaSingleDto.getData());
                            // for media of type 3, reconnect the live socket to the streamer's room
                            if (mediaSingleDto.getData().getType() == Constant.MediaType.STREAMING) {
                                // The existing socket connection is dropped before connecting with
                                // the streamer's user id.
                                RepositoryFactory.getInstance().getLiveSocketRepository().disconnect();
                                RepositoryFactory.getInstance().getLiveSocketRepository().connect(mediaSingleDto.getData().getUserId());
                            }
                            notifyChangeStreamInfo();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onGetMediaError(SolrovexException e) {
        // Both 404 and 403 lead to the same end screen, built from the current media and whatever
        // `streamer` holds, possibly null; other codes are ignored.
        if (e.getCode() == 404) {
            if (isViewAttached()) {
                getView().setLiveEndData(null, items.get(currentMediaIndex), streamer);
            }
        } else if (e.getCode() == 403) {
            if (isViewAttached()) {
                getView().setLiveEndData(null, items.get(currentMediaIndex), streamer);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveStreamStatsEvent event) {
        if (isViewAttached()) {
            StreamStats streamStats = event.getStreamStats();
            // Stats from rooms other than the current streamer's are dropped.
            if (isDataOfCurrentStream(streamStats)) {
                getView().updateStreamStats(streamStats);
            }
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEvent(ReceiveLiveEndEvent event) {
        if (isViewAttached()) {
            if (isDataOfCurrentStream(event.getLiveEnd())) {
                // The end screen here gets the socket's end payload and no media or streamer,
                // unlike the error paths, which pass the media and streamer instead.
                getView().setLiveEndData(event.getLiveEnd(), null, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveSocketErrorEvent event) {
        if (!isViewAttached()) {
            return;
        }
        if (!isDataOfCurrentStream(event.getSocketError())) {
            return;
        }
        // A socket 404 is treated as the stream having ended; any other status is shown as its
        // message text.
        if (event.getSocketError().getHttpStatus() == 404L) {
            getView().setLiveEndData(null, items.get(currentMediaIndex), streamer);
        } else {
            getView().showError(event.getSocketError().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannedViewerEvent event) {
        if (!isViewAttached()) {
            return;
        }
        BannedViewer bannedViewer = event.getBannedViewer();
        // Only bans aimed at the signed-in user matter; any level other than `BANNED` is handled
        // as a mute.
        if (bannedViewer.getViewerId() == User.getCurrentUserId()) {
            if (bannedViewer.getBanLevel() == Constant.BanLevel.BANNED) {
                getView().onUserIsBanned();
            } else {
                getView().onUserIsMuted();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnbannedViewerEvent event) {
        if (!isViewAttached()) {
            return;
        }
        // Applied for every unban event, with no viewer or room check.
        getView().onUserIsUnmuted();
    }

    private boolean isDataOfCurrentStream(SocketData socketData) {
        // Data counts as current only in the `"live_stream"` namespace and when its room id equals
        // the current media's user id, the same id passed to `connect`.
        if (!socketData.getNamespace().equals("live_stream")) {
            return false;
        }
        return currentMedia != null && currentMedia.getUserId() == socketData.getRoomId();
    }

    public boolean shouldHideMedia(Media media) {
        // Hidden only when all three hold: the media is premium, it is not the user's own, and the
        // user is not subscribed. For example, premium 1, not mine, subscribed 0 gives true.
        return media.getIsPremium() > 0 && !media.isMyMedia() && media.getUser().getMyRelationship().getIsSubscribed() <= 0;
    }

    @Override
    protected void appendMedias(List<Media> newItems) {
        super.appendMedias(newItems);
        // Positions change when the list grows, so the index is looked up again by id. For
        // example, index 0 becomes 10 after 10 items are prepended.
        currentMediaIndex = items.indexOf(currentMedia);
        // Appended items only add what follows the current one, so only the next-side controls
        // need refreshing.
        updateNextThumbnail();
    }

    @Override
    protected void addPreviousMedia(List<Media> newItems) {
        super.addPreviousMedia(newItems);
        currentMediaIndex = items.indexOf(currentMedia);
        // Prepending only adds what precedes the current item, so the previous-side controls are
        // refreshed here.
        updatePrevThumbnail();
    }

    @Override
    protected Observable<ListDto<Media>> createNextDataObservable() {
        // `items` must be non-empty here or `get` throws; `lastItem` is used only by the `TOP`
        // branch.
        Media lastItem = items.get(items.size() - 1);
        switch (mediaParams.getListType()) {
            case NEWSFEED:
                // With no next cursor yet, the first page is anchored on `currentMedia`; after
                // that, the stored cursor continues the sequence.
                if (nextPagination == null) {
                    return mediaService.getList(currentMedia.getType(), currentMedia, limitItemsEachRequest);
                } else {
                    return mediaService.getNextList(limitItemsEachRequest, nextPagination);
                }
            case PROFILE:
                if (nextPagination == null) {
                    return mediaService.getUserMedias(currentMedia.getUserId(), currentMedia.getType(), currentMedia, limitItemsEachRequest);
                } else {
                    return mediaService.getNextUserMedias(currentMedia.getUserId(), currentMedia.getType(), limitItemsEachRequest, nextPagination);
                }
            case SEARCH:
                if (nextPagination == null) {
                    return mediaService.searchMedias(mediaParams.getKeyword(), mediaParams.getFilter(), currentMedia, limitItemsEachRequest);
                } else {
                    return mediaService.searchNextMedias(mediaParams.getKeyword(), mediaParams.getFilter(), limitItemsEachRequest, nextPagination);
                }
            case TOP:
                // `TOP` uses no cursor; every request is anchored on the last loaded item and the
                // current media's type.
                return mediaService.getTopMedias(mediaParams.getExploreCriteria(), mediaParams.getFilter(), currentMedia.getType(), lastItem, limitItemsEachRequest);
            // List types without a branch yield no observable.
            default: return null;
        }
    }

    @Override
    protected Observable<ListDto<Media>> createPreviousDataObservable() {
        // `firstItem` anchors the first backward request of each list type when no previous cursor
        // exists yet.
        Media firstItem = items.get(0);
        switch (mediaParams.getListType()) {
            case NEWSFEED:
                if (previousPagination == null) {
                    return mediaService.getPreviousList(firstItem.getType(), firstItem, limitItemsEachRequest);
                } else {
                    // Once a cursor exists, the `NEWSFEED` request uses the current media's type
                    // with that cursor instead of the first item.
                    return mediaService.getPreviousList(currentMedia.getType(), limitItemsEachRequest, previousPagination);
                }
            case PROFILE:
                if (previousPagination == null) {
                    return mediaService.getPreviousUserMedias(currentMedia.getUserId(), currentMedia.getType(), firstItem, limitItemsEachRequest);
                } else {
                    return mediaService.getPreviousUserMedias(currentMedia.getUserId(), currentMedia.getType(), limitItemsEachRequest, previousPagination);
                }
            case SEARCH:
                if (previousPagination == null) {
                    return mediaService.searchPreviousMedias(mediaParams.getKeyword(), mediaParams.getFilter(), firstItem, limitItemsEachRequest);
                } else {
                    return mediaService.searchPreviousMedias(mediaParams.getKeyword(), mediaParams.getFilter(), limitItemsEachRequest, previousPagination);
                }
            case TOP:
                // Like its forward counterpart, `TOP` pages backward from the first loaded item
                // with no cursor.
                return mediaService.getPreviousTopMedias(mediaParams.getExploreCriteria(), mediaParams.getFilter(), currentMedia.getType(), firstItem, limitItemsEachRequest);
            default: return null;
        }
    }

    public boolean sendLike() {
        // Returns the service's result directly.
        return liveDataService.sendLike();
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEvent(SubscribeIdolEvent event) {
        // The view is updated only when `addPendingEvent` returns false; a true result means the
        // event was taken by `addPendingEvent` instead.
        if (!addPendingEvent(event)) {
            getView().onUpdateSubscribeStatus(event.getIdolId(), true);
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEvent(UnsubscribeIdolEvent event) {
        if (!addPendingEvent(event)) {
            getView().onUpdateSubscribeStatus(event.getIdolId(), false);
        }
    }

    public Media getCurrentMedia() {
        // An empty list gives null; otherwise `currentMediaIndex` must be a valid index, so a -1
        // left by `indexOf` would make `get` throw.
        if (items.isEmpty()) {
            return null;
        }
        return items.get(currentMediaIndex);
    }
}
