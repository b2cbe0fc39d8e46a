/*
 * Loads the signed-in user for the menu, hands the user to the view and looks up level thresholds.
 * loadData fetches the user off the main thread and delivers it on the main thread. If a view is
 * attached, it then calls setData followed by showContent. An UpdateMyUserInfoEvent triggers the
 * same load.
 */
package com.solrovex.excluslive.fragment.menu;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.event.UpdateMyUserInfoEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuPresenter extends AppPresenter<MenuView> {

    /**
     * Both services are taken from ServiceFactory when the presenter is created.
     */
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private MasterdataService masterdataService = ServiceFactory.getInstance().getMasterdataService();

    public MenuPresenter(EventBus bus) {
        super(bus);
    }

    public void loadData() {
        // The current user id is read again on each call rather than cached.
        long userId = ServiceFactory.getInstance().getAuthService().getCurrentUserId();

        // The request runs on the io scheduler, and results arrive on the main thread because the
        // callbacks touch views.
        Disposable disposable = userService.get(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> userSingleDto) {
                        // The view may have detached while the request was in flight, in which
                        // case the result is dropped.
                        if (isViewAttached()) {
                            getView().setData(userSingleDto.getData());
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the menu keeps whatever it last showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {}
                });

        // Kept in subscriptions alongside the presenter's other requests.
        subscriptions.add(disposable);
    }

    public Level getLevel(long levelId) {
        // A synchronous lookup, which is why the fragment can call it inside showContent.
        return masterdataService.getLevel(levelId);
    }

    @Subscribe
    public void onEvent(UpdateMyUserInfoEvent event) {
        loadData();
    }
}
