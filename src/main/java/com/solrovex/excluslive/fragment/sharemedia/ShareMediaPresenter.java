/*
 * Loads pages of friends that match the current keyword and sends share requests. search stores
 * the keyword and reloads the list. The first page and each later page are both requested with
 * that same keyword and the page size, and later pages also pass the base class's pagination.
 * shareMedia runs the request on the io scheduler, delivers the result on the main thread, and
 * reports success only to a view that is still attached.
 */
package com.solrovex.excluslive.fragment.sharemedia;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareMediaPresenter extends UserListPresenter<User, ShareMediaView> {

    private UserService userService = ServiceFactory.getInstance().getUserService();
    private MediaService mediaService = ServiceFactory.getInstance().getMediaService();
    /**
     * Read by both list requests; it is null until search or setKeyword sets it.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ShareMediaPresenter(EventBus eventBus) {
        super(eventBus);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Reloads the list so the next requests use the new keyword.
        loadData(false);
    }

    @Override
    protected Observable<ListDto<User>> createDataObservable(boolean isUpdateList) {
        // The isUpdateList flag is ignored: every first-page load is a friend search with the
        // keyword and the page size.
        return userService.searchFriends(keyword, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<User>> createNextDataObservable() {
        // Continues from mNextPagination with the current keyword.
        return userService.searchNextFriends(keyword, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return userService;
    }

    public void shareMedia(long mediaId, List<Long> recipientIds, String message) {
        mediaService.shareMedia(mediaId, recipientIds, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Empty>>() {
                    @Override
                    public void onNext(SingleDto<Empty> data) {
                        // The view may have been detached while the request was running.
                        if (isViewAttached()) {
                            getView().onShareMediaSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are printed as a stack trace and the view gets no callback for
                        // them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
