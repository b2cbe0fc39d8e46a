/*
 * Keeps a paged list of media built around one starting item and loads pages in both directions.
 * Each list change is pushed to the view. init places the given media in the list and, for any
 * list type other than SINGLE, requests the next page. The first next page also sets the previous
 * cursor and starts the first backward load. Subclasses supply the two request observables. Both
 * merges treat equal media as one entry, and deletion events remove an item and move the selection
 * to a neighbour.
 */
package com.solrovex.excluslive.base.media;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.event.FinishDeletingMediaEvent;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.CommentService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaPresenter<V extends MediaView> extends AppPresenter<V> {
    protected String TAG = "MediaPresenter";
    protected long userId;
    protected MediaParams mediaParams;
    protected Media currentMedia;

    /**
     * A page counts as possibly followed by more only when it comes back exactly this size.
     */
    protected int limitItemsEachRequest = Config.REQUEST_LIMIT_ITEMS;
    protected List<Media> items = new ArrayList<>();
    /**
     * Both flags start true and are lowered only by a short page, or by init for a SINGLE list.
     */
    protected boolean hasNext = true;
    protected boolean hasPrevious = true;
    protected Pagination nextPagination;
    protected Pagination previousPagination;

    protected MediaService mediaService = ServiceFactory.getInstance().getMediaService();
    protected CommentService commentService = ServiceFactory.getInstance().getCommentService();

    public MediaPresenter(EventBus eventBus) {
        super(eventBus);
    }

    public List<Media> getItems() {
        return items;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    /**
     * init may start a request straight from this constructor, before any view is attached. Its
     * result is dropped if no view is attached when it arrives.
     */
    public MediaPresenter(EventBus eventBus, MediaParams mediaParams) {
        this(eventBus);

        Log.d(TAG, "constructor " + toString());
        init(mediaParams);
    }

    public Media getMediaAt(int position) {
        // A position outside the list throws, so callers must stay within the current list's size.
        return items.get(position);
    }

    public void loadMoreData() {
        Disposable disposable = createNextDataObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListDto<Media>>() {
                    @Override
                    public void onNext(ListDto<Media> listDto) {
                        if (isViewAttached()) {
                            // With a limit of 20, a page of 20 keeps hasNext true, while a page of
                            // 7 sets it false.
                            hasNext = listDto.getData().size() == limitItemsEachRequest;
                            nextPagination = listDto.getPagination();
                            // previousPagination is null only before the first next page. The
                            // backward load is therefore started once, and it seeds from the same
                            // cursor. Its reply arrives later on the main thread, after this page
                            // has been appended.
                            if (previousPagination == null) {
                                previousPagination = listDto.getPagination();
                                loadPreviousData();
                            }
                            appendMedias(listDto.getData());
                            getView().updateMediaList(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The disposable goes into subscriptions, inherited from AppPresenter.
        subscriptions.add(disposable);

    }

    public void loadPreviousData() {
        Disposable disposable = createPreviousDataObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListDto<Media>>() {
                    @Override
                    public void onNext(ListDto<Media> listDto) {
                        if (isViewAttached()) {
                            hasPrevious = listDto.getData().size() == limitItemsEachRequest;
                            previousPagination = listDto.getPagination();
                            // The new page is placed before the existing items.
                            addPreviousMedia(listDto.getData());
                            getView().updateMediaList(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    protected abstract Observable<ListDto<Media>> createNextDataObservable();

    protected abstract Observable<ListDto<Media>> createPreviousDataObservable();

    /**
     * An equal item already present is replaced in place, keeping its position; new items go to
     * the end. For example, items [A,B] with data [B',C] become [A,B',C].
     */
    protected void appendMedias(List<Media> data) {
        for (int i = 0; i < data.size(); i++) {
            Media media = data.get(i);
            int index = items.indexOf(media);
            if (index >= 0) {
                items.set(index, media);
            } else {
                items.add(media);
            }
        }
    }

    /**
     * The page comes first, and existing items win over equal page entries at the page's position.
     * For example, items [A,B] with data [X,A'] give [X,A,B]. A new list replaces items, so a list
     * taken earlier from getItems no longer reflects it.
     */
    protected void addPreviousMedia(List<Media> data) {
        List<Media> joinner = new ArrayList<>(data);
        for (Media media : items) {
            int foundIndex = joinner.indexOf(media);
            if (foundIndex >= 0) {
                joinner.set(foundIndex, media);
            } else {
                joinner.add(media);
            }
        }
        items = joinner;
    }

    /**
     * Media not already in the list is ignored instead of added.
     */
    protected void updateMedia(Media item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
        }
    }


    protected void resetData() {
        items = new ArrayList<>();
        hasNext = true;
        hasPrevious = true;
        nextPagination = null;
        previousPagination = null;
    }

    /**
     * The view is called before any attachment check, so this needs an attached view. The check
     * happens only in updateCurrentMedia.
     */
    public void changeMediaPosition(int position) {
        currentMedia = items.get(position);
        getView().changeMedia(currentMedia);
        updateCurrentMedia();
    }

    public void updateCurrentMedia() {
        if (isViewAttached()) {
            getView().updateCurrentMediaInfo(currentMedia);
        }
    }

    protected void init(MediaParams mediaParams) {
        resetData();
        this.mediaParams = mediaParams;
        currentMedia = mediaParams.getMedia();
        // The starting media's owner becomes userId for the rest of this presenter's data.
        userId = currentMedia.getUserId();
        items.add(currentMedia);
        if (mediaParams.getListType().equals(MediaListType.SINGLE)) {
            hasNext = false;
            hasPrevious = false;
        } else {
            loadMoreData();
        }
    }

    /**
     * Success reaches the view only if one is attached. Errors are only printed.
     */
    public void sendGift(Item item, long numberItem, long mediaId) {
        mediaService.sendGift(item.getId(), numberItem, mediaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Empty>>() {
                    @Override
                    public void onNext(SingleDto<Empty> emptySingleDto) {
                        if (isViewAttached())
                            getView().onSendGiftSuccess(item, numberItem, mediaId);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishDeletingMediaEvent event) {
        // When addPendingEvent returns true, the handler leaves the list untouched.
        if (addPendingEvent(event))
            return;
        Media deletedMedia = null;
        // Matching is by id, and the first match wins.
        for (Media media : items) {
            if (media.getId() == event.getMediaId()) {
                deletedMedia = media;
                break;
            }
        }
        if (deletedMedia == null)
            return;
        int deletingPos = items.indexOf(deletedMedia);
        items.remove(deletingPos);
        getView().updateMediaList(items);
        // The selection moves to the item that slid into the deleted slot, or to the new last
        // item. For example, deleting B at 1 from [A,B,C] selects C, and deleting C at 2 selects B
        // at 1. If the list is now empty, nothing is selected, but the view still hears of the
        // deletion.
        if (!items.isEmpty()) {
            if (deletingPos < items.size()) {
                changeMediaPosition(deletingPos);
            } else {
                changeMediaPosition(deletingPos - 1);
            }
        }
        getView().finishDeletingMedia(event.getMediaId());
    }
}
