/*
 * Presenter for a paged list that pulls pages from a BaseListService. loadData requests the first
 * page and hands it to the view's setData, and loadMoreData requests the next page with the
 * pagination cursor saved from the previous response and hands it to addLoadMoreData. Both run the
 * request on the io scheduler, deliver on the main thread, and store meta, pagination and
 * hasMoreData for the next call. loadData must succeed before loadMoreData has a cursor to send.
 * Each request is added to the shared subscriptions, so detaching the view disposes it.
 */
package com.solrovex.core.presenter;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Meta;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.service.BaseListService;
import com.solrovex.core.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRecyclerPresenter<T, V extends BaseView<T>> extends BasePresenter<V> {
    /**
     * Page size used until a subclass changes mLimitItemsEachRequest.
     */
    private static final int DEFAULT_LIMIT_EACH_REQUEST = 20;


    protected Meta mMeta;
    /**
     * Cursor for the next page; it stays null until a response sets it.
     */
    protected Pagination mNextPagination;
    protected BaseListService mService;
    /**
     * Page size sent with each request and compared with the returned item count to set
     * hasMoreData.
     */
    protected int mLimitItemsEachRequest = DEFAULT_LIMIT_EACH_REQUEST;

    /**
     * Stays false until a response comes back holding a full page.
     */
    protected boolean hasMoreData = false;

    /**
     * Called by both default observable factories on every load.
     */
    protected abstract BaseListService getService();

    public BaseRecyclerPresenter(EventBus bus) {
        super(bus);
    }


    /**
     * The default asks the service for the first mLimitItemsEachRequest items; subclasses override
     * this to change the request.
     */
    protected Observable<ListDto<T>> createDataObservable(boolean isRefresh) {
        return getService().getList(mLimitItemsEachRequest);
    }

    public void loadData(boolean isRefresh) {
        // Observing on the main thread keeps the setData and showContent calls on the UI thread.
        Disposable disposable = createDataObservable(isRefresh).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListDto<T>>() {
                    @Override
                    public void onNext(ListDto<T> listDto) {
                        // A response with null data is skipped completely: meta, pagination and
                        // hasMoreData stay as they were, and showContent is not called.
                        if (listDto.getData() == null) {
                            return;
                        }
                        // A full page means more may follow: with a limit of 20, 20 items gives
                        // true and 13 gives false. If the total is an exact multiple of 20, one
                        // extra request returns 0 items and sets this to false.
                        hasMoreData = listDto.getData().size() == mLimitItemsEachRequest;
                        // State is stored even when no view is attached, so a later loadMoreData
                        // continues from this page.
                        mMeta = listDto.getMeta();
                        mNextPagination = listDto.getPagination();

                        if (isViewAttached()) {
                            getView().setData(listDto.getData());
                        }

                        if (isViewAttached()) {
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only printed, and showContent is called so the view leaves
                        // its loading state.
                        throwable.printStackTrace();

                        if (isViewAttached()) {
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Tracked so that onDetachView disposes it and no callback reaches a detached view.
        subscriptions.add(disposable);
    }

    protected Observable<ListDto<T>> createNextDataObservable() {
        // Sends the cursor saved by the last successful response, which is null if no response has
        // set one.
        return getService().getNextList(mLimitItemsEachRequest, mNextPagination);
    }

    /**
     * Reports whether the last stored response returned a full page.
     */
    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void loadMoreData() {
        Disposable disposable = createNextDataObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListDto<T>>() {
                    @Override
                    public void onNext(ListDto<T> listDto) {
                        // Unlike loadData, the response is ignored completely when no view is
                        // attached, so the cursor does not advance and the next loadMoreData asks
                        // for the same page again.
                        if (isViewAttached()) {
                            if (listDto.getData() == null) {
                                return;
                            }
                            hasMoreData = listDto.getData().size() == mLimitItemsEachRequest;

                            mMeta = listDto.getMeta();
                            mNextPagination = listDto.getPagination();

                            getView().addLoadMoreData(listDto.getData());
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        if (isViewAttached()) {
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        subscriptions.add(disposable);
    }

    @Subscribe
    public void onEventMainThread(Object event) {

    }
}
