/*
 * Keeps the streamer User shared with LiveEndFragment and refreshes it. The streamer is fetched on
 * the io scheduler and delivered on the main thread, and the view is then asked to redraw. The
 * presenter also forwards follow requests, reacts to FollowEvent by hiding the follow button, and
 * reads or saves the top fan requirement. Each request's Disposable is added to the inherited
 * subscriptions.
 */
package com.solrovex.excluslive.fragment.camera.liveend;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.FollowEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserSettings;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SubscriptionService;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.service.UserSettingsService;
import com.solrovex.excluslive.util.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveEndPresenter extends AppPresenter<LiveEndView> {

    /**
     * Seeded by the fragment from its arguments and replaced when getUserInfo succeeds.
     */
    private User user;
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private AppPreferences appPreferences = AppPreferences.getInstance();
    private BannedService bannedService = ServiceFactory.getInstance().getBannedService();
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private AuthService authService = ServiceFactory.getInstance().getAuthService();
    private UserSettingsService userSettingsService = ServiceFactory.getInstance().getUserSettingsService();
    private SubscriptionService subscriptionService = ServiceFactory.getInstance().getSubscriptionService();

    public LiveEndPresenter(EventBus eventBus) {
        super(eventBus);
    }

    /**
     * On error the current user is left unchanged.
     */
    public void getUserInfo(long streamerId) {
        Disposable disposable = userService.get(streamerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                @Override
                public void onNext(@NonNull SingleDto<User> dto) {
                    // When the view has detached, the result is discarded and user is not
                    // replaced.
                    if (isViewAttached()) {
                        user = dto.getData();
                        getView().updateInfo();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        subscriptions.add(disposable);
    }

    /**
     * Falls back to the integer resource default when nothing has been saved.
     */
    public long getTopFanRequirement() {
        return appPreferences.getLong(R.string.key_top_fan_requirement, R.integer.default_top_fan_requirement);
    }

    /**
     * onNext stores the value returned by the server, not the argument; errors are only printed.
     */
    public void saveTopFanRequirement(long topFanRequirement) {
        Disposable disposable = userSettingsService.updateTopFanRequirement(topFanRequirement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<UserSettings>>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SingleDto<UserSettings> dto) {
                        // Save top fan requirement
                        appPreferences.save(R.string.key_top_fan_requirement, dto.getData().getTopFanRequirement());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        subscriptions.add(disposable);
    }

    /**
     * Sends only the user's id, so a null user fails here.
     */
    public void follow(User user) {
        subscriptionService.follow(user.getId());
    }

    @Subscribe
    public void onEvent(FollowEvent followEvent) {
        // The view is updated directly only when addPendingEvent returns false.
        if (!addPendingEvent(followEvent)) {
            getView().updateFollowStatus(followEvent.getUserId(), true);
        }
    }
}
