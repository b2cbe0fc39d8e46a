/*
 * Loads the popup's user and that user's stream, and relays follow and subscribe changes from the
 * event bus to the view. Both loads run on the IO scheduler, deliver on the main thread and are
 * kept in the inherited subscriptions collection; their results reach the view only while it is
 * attached. Bus events go to the view unless addPendingEvent takes them, and user actions go on to
 * the subscription service or the bus.
 */
package com.solrovex.excluslive.fragment.userpopup;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.event.FollowEvent;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UnfollowEvent;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SingleSubscribeService;
import com.solrovex.excluslive.service.SubscriptionService;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPopupPresenter extends AppPresenter<UserPopupView> {

    private UserService userService;
    private MediaService mediaService;
    private SubscriptionService subscriptionService;
    private SingleSubscribeService singleSubscribeService;

    public UserPopupPresenter(EventBus eventBus) {
        super(eventBus);
        // All four services come from the shared ServiceFactory instance.
        userService = ServiceFactory.getInstance().getUserService();
        mediaService = ServiceFactory.getInstance().getMediaService();
        subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
        singleSubscribeService = ServiceFactory.getInstance().getSingleSubscribeService();
    }

    /**
     * Starts two independent requests; either may answer first, so the view must accept setData
     * and setMedia in any order.
     */
    public void updateUserInfo(long userId) {
        userService.invalidate(userId);
        Disposable disposable = userService.get(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed user load only prints the trace; the view keeps the user it was
                        // opened with.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SingleDto<User> dto) {
                        if(isViewAttached()) {
                            getView().setData(dto.getData());
                        }
                    }
                });
        subscriptions.add(disposable);

        Disposable mediaDisposable = mediaService.getUserStream(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Media>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the stream lookup is reported as null media, which the
                        // view treats as an ended stream.
                        if(isViewAttached()) {
                            getView().setMedia(null);
                        }
                    }

                    @Override
                    public void onNext(SingleDto<Media> dto) {
                        if(isViewAttached()) {
                            getView().setMedia(dto.getData());
                        }
                    }
                });
        subscriptions.add(mediaDisposable);
    }

    public void follow(long userId) {
        subscriptionService.follow(userId);
    }

    public void notifyMinimizeMediaPlayer() {
        // Posted on the bus given to the constructor, which the fragment takes from the presenter
        // bus.
        eventBus.post(new MinimizeLiveStreamEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeIdolEvent event) {
        // When addPendingEvent returns false, the view is updated at once with the idol id and the
        // new state.
        if(!addPendingEvent(event)) {
            getView().updateSubscribeStatus(event.getIdolId(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnsubscribeIdolEvent event) {
        if(!addPendingEvent(event)) {
            getView().updateSubscribeStatus(event.getIdolId(), false);
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so this view update runs
     * wherever the FollowEvent was posted.
     */
    @Subscribe
    public void onEvent(FollowEvent event) {
        if(!addPendingEvent(event)) {
            getView().updateFollowStatus(event.getUserId(), true);
        }
    }

    @Subscribe
    public void onEvent(UnfollowEvent event) {
        if(!addPendingEvent(event)) {
            getView().updateFollowStatus(event.getUserId(), false);
        }
    }
}
