/*
 * Drives the newsfeed view: it pages media through MediaService, fetches the signed-in user
 * through UserService, and relays bus events to the view. Bus handlers run on the main thread. For
 * deletion and subscription events, the base presenter's addPendingEvent may take the event; only
 * when it does not is the view called at once. Global data is read from GlobalDataService on
 * demand, and the fragment sets the pivot after each page arrives.
 */
package com.solrovex.excluslive.fragment.newsfeed;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.event.ClosePhotoViewEvent;
import com.solrovex.excluslive.event.FinishDeletingMediaEvent;
import com.solrovex.excluslive.event.ReceiveGlobalDataEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.GlobalDataService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsfeedPresenter extends AppRecyclerPresenter<Media, NewsfeedView> {

    private static final String TAG = "NewsfeedPresenter";

    private UserService userService;
    private MediaService mediaService;
    /**
     * The last media item of the most recently delivered page, as set by the fragment; it stays
     * null until a non-empty page arrives.
     */
    private Media pivot;
    private GlobalDataService globalDataService;

    public void setPivot(Media pivot) {
        this.pivot = pivot;
    }

    public NewsfeedPresenter(EventBus presenterBus) {
        super(presenterBus);
        Log.d(TAG, "constructor " + this.toString());
        mediaService = ServiceFactory.getInstance().getMediaService();
        userService = ServiceFactory.getInstance().getUserService();
        globalDataService = ServiceFactory.getInstance().getGlobalDataService();
    }

    public Global getGlobalData() {
        // Returns the service's current global data; the fragment reads the notification count
        // from it.
        return globalDataService.getGlobalData();
    }


    public void getUserInfo() {
        // The user fetched is the signed-in one, as identified by the auth service.
        long userId = ServiceFactory.getInstance().getAuthService().getCurrentUserId();
        // The request runs on an IO thread and delivers on the main thread, so the view's avatar
        // loading happens on the main thread.
        Disposable disposable = userService.get(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so the view never receives a user and its
                        // avatar stays unloaded.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SingleDto<User> value) {
                        if (isViewAttached()) {
                            getView().setUserData(value.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveGlobalDataEvent event) {

        // ThreadMode.MAIN delivers the event on the main thread, so the view can update its badge
        // directly.
        if (isViewAttached()) {
            getView().updateGlobalData(event.getGlobalData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishDeletingMediaEvent event) {
        // When addPendingEvent reports that it took the event, the handler stops here; otherwise
        // the view removes the item at once.
        boolean pushed = addPendingEvent(event);
        if (pushed) {
            return;
        }

        getView().finishDeletingMedia(event.getMediaId());
    }


    @Override
    protected BaseListService getService() {
        return mediaService;
    }

    @Override
    protected Observable<ListDto<Media>> createNextDataObservable() {

        // The next page uses the per-request limit together with the pagination state the base
        // presenter keeps from the previous response.
        return mediaService.getNextList(mLimitItemsEachRequest, mNextPagination);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeIdolEvent event) {
        boolean pushed = addPendingEvent(event);
        if (pushed) {
            return;
        }

        // A SubscribeIdolEvent always means a subscription, so true is passed as the new state.
        getView().onUpdateSubscribeStatus(event.getIdolId(), true);
    }
    @Subscribe
    public void onEventMainThread(ClosePhotoViewEvent event){
          
    }
}
