/*
 * Backs UserInfoFragment with three actions: posting a minimize event on the presenter bus,
 * handing over the ban-reason list from the masterdata service, and sending a user report through
 * the user service. Both services are taken from the ServiceFactory singleton once, in the
 * constructor. The report runs asynchronously and does not call back into the view.
 */
package com.solrovex.excluslive.fragment.userpopup.profile;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.fragment.common.EmptyView;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter extends BasePresenter<EmptyView> {

    private UserService userService;
    private MasterdataService masterdataService;

    public UserInfoPresenter(EventBus eventBus) {
        super(eventBus);
        // Services are resolved once per presenter, not once per call.
        this.userService = ServiceFactory.getInstance().getUserService();
        this.masterdataService = ServiceFactory.getInstance().getMasterdataService();
    }

    public void notifyMinimizeMediaPlayer() {
        eventBus.post(new MinimizeLiveStreamEvent());
    }

    public List<BanReason> getBanReasons() {
        // The fragment indexes this list by dialog position, so it is read once per dialog and
        // both uses see the same list.
        return this.masterdataService.getBanReasons();
    }

    /**
     * Sends the report with the reason's id. The request is subscribed on the IO scheduler, and
     * results come back on the Android main thread.
     */
    public void report(User user, BanReason banReason) {
        userService.reportUser(user, banReason.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SingleDto<Empty>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<Empty> emptySingleDto) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
