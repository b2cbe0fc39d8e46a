/*
 * Presenter for the main screen. It exposes the signed-in user and logout through the auth
 * service, and it turns live-stream close and change events from the event bus into view calls.
 * getVersionInfo fetches client info and may ask the view to offer an update. It also stores that
 * info in a field, which saveLatestVersion reads later. For that reason saveLatestVersion must run
 * only after a fetch has delivered a result. Preferences and services come from shared singletons
 * when the presenter is created.
 */
package com.solrovex.excluslive.activity.main;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.CloseLiveStreamEvent;
import com.solrovex.excluslive.model.ClientInfo;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.MiscService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPresenter extends BasePresenter<MainView> {
    AppPreferences appPreferences = AppPreferences.getInstance();
    AuthService authService = ServiceFactory.getInstance().getAuthService();
    MediaService mediaService = ServiceFactory.getInstance().getMediaService();
    MiscService miscService = ServiceFactory.getInstance().getMiscService();
    private ClientInfo clientInfo;

    public MainPresenter(EventBus eventBus) {
        super(eventBus);
    }

    public long getUserId() {
        return authService.getCurrentUserId();
    }

    public void logout() {
        authService.logout();
        // The view is called without an attachment check, so logout must run while a view is
        // attached.
        getView().goToAuthAcitivity();
    }

    /**
     * No threadMode is given, so EventBus runs this on the thread that posted the event, whatever
     * the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(CloseLiveStreamEvent event) {
        getView().stopCurrentLiveStream();
    }

    @Subscribe
    public void onEvent(ChangeLiveStreamEvent event) {
        getView().showLiveStreamView();
    }

    public void getVersionInfo() {
        miscService.getClientInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<ClientInfo>>() {
                    @Override
                    public void onNext(SingleDto<ClientInfo> singleDto) {
                        clientInfo = singleDto.getData();
                        // 12 is the version code of this build
                        if (clientInfo.getLatestVersion() > 12L && clientInfo.getLatestVersion() > appPreferences.getLatestVersion()) {
                            // The request finishes asynchronously, and the view may have detached
                            // while it ran.
                            if (isViewAttached())
                                getView().suggestUpdate(clientInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void saveLatestVersion() {
        // Recording the offered version stops getVersionInfo from suggesting it again. clientInfo
        // is null until a fetch has succeeded.
        appPreferences.setLatestVersion(clientInfo.getLatestVersion());
    }
}
