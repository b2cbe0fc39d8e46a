/*
 * Presenter behind CameraActivity that turns service calls and bus events into view updates. Each
 * network call runs on the io scheduler, delivers on the main thread, checks that the view is
 * still attached and registers its disposable in the inherited subscriptions collection. Socket
 * data arrives as events on the EventBus given to the constructor and is filtered down to the
 * host's own room before it reaches the view. The host's identity comes from AuthService's current
 * user id, which also names the socket room.
 */
package com.solrovex.excluslive.activity.camera;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.event.ReceiveLiveEndEvent;
import com.solrovex.excluslive.event.ReceiveStreamStatsEvent;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.SocketData;
import com.solrovex.excluslive.model.StreamConfig;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.LiveDataService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.MiscService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SocialService;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the stream config and the streamer, creates the live media once RTMP is connected and
 * listens to the host's own room on the live socket.
 */
public class CameraActivityPresenter extends BasePresenter<CameraActivityView> {
    /**
     * Each service is taken from the ServiceFactory singleton once, when the presenter is built.
     */
    private AuthService authService = ServiceFactory.getInstance().getAuthService();
    private MiscService miscService = ServiceFactory.getInstance().getMiscService();
    private MediaService mediaService = ServiceFactory.getInstance().getMediaService();
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private LiveDataService liveDataService = ServiceFactory.getInstance().getLiveDataService();
    private SocialService socialService = ServiceFactory.getInstance().getSocialService();

    public CameraActivityPresenter(EventBus eventBus) {
        super(eventBus);
    }

    /**
     * Used by the activity to build the publish URL, and here to fetch the streamer, join the room
     * and filter socket data.
     */
    public long getCurrentUserId() {
        return authService.getCurrentUserId();
    }

    public void getStreamConfig() {
        // On error only the stack trace is printed, so the view keeps a null config and
        // startStream asks again.
        Disposable disposable = miscService.getStreamConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<StreamConfig>>() {
                    @Override
                    public void onNext(SingleDto<StreamConfig> dto) {
                        // The attach check drops results that arrive after the view has detached,
                        // for example after the activity was destroyed.
                        if (isViewAttached()) {
                            getView().setStreamConfig(dto.getData());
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

    public void getStreamer() {
        // Loads the profile of the current user, the one who is broadcasting.
        Disposable disposable = userService.get(getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> dto) {
                        if (isViewAttached()) {
                            getView().setStreamer(dto.getData());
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

    public void createMedia(Media media) {
        // Sends the media with its live URL already set by the activity; success and failure both
        // go back to the view.
        Disposable disposable = mediaService.create(media)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Media>>() {
                    @Override
                    public void onNext(SingleDto<Media> dto) {
                        if (isViewAttached()) {
                            getView().onCreateMediaSuccess(dto.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isViewAttached()) {
                            // The view reacts by showing the message and stopping the broadcast.
                            getView().onCreateMediaError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * The host joins the live room named by its own user id.
     */
    public void connectLiveSocket() {
        RepositoryFactory.getInstance().getLiveSocketRepository().connect(getCurrentUserId());
    }

    public void disconnectLiveSocket() {
        RepositoryFactory.getInstance().getLiveSocketRepository().disconnect();
    }

    public boolean switchMediaPremium(long mediaId) {
        // Always asks to turn premium on, and returns the service's boolean unchanged.
        return liveDataService.switchMediaPremium(mediaId, true);
    }

    public void shareOnFacebook(Media media, AppActivity activity) {
        // Both kinds of sharing are handed to SocialService, with the activity passed along.
        socialService.shareOnFacebook(media, activity);
    }

    public void shareOnTwitter(Media media, AppActivity activity) {
        socialService.shareOnTwitter(media, activity);
    }

    /**
     * EventBus delivers on the main thread, so the view can be touched directly; the method fires
     * only while this presenter is registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveStreamStatsEvent event) {
        if (isViewAttached() && isDataOfMyStream(event.getStreamStats())) {
            getView().updateStreamStats(event.getStreamStats());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveEndEvent event) {
        if (isViewAttached() && isDataOfMyStream(event.getLiveEnd())) {
            getView().updateLiveEnd(event.getLiveEnd());
        }
    }

    /**
     * Example: data with namespace live_stream and room id 42 passes when the current user is 42;
     * room 17, or any other namespace, is dropped.
     */
    private boolean isDataOfMyStream(SocketData socketData) {
        return "live_stream".equals(socketData.getNamespace()) && socketData.getRoomId() == getCurrentUserId();
    }
}
