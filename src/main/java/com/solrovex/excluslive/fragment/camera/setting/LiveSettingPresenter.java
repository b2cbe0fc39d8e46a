/*
 * Loads and updates the live-settings data for the fragment's view. Each request runs on the io
 * scheduler, delivers on the main thread, and adds its Disposable to subscriptions; errors are
 * only printed. Banned and muted counts come from one zipped request and are reloaded whenever a
 * BannedViewerEvent is posted. Clearing either list sets the shown count to zero without
 * refetching. The top-fan threshold comes from a pending in-memory value or else app preferences,
 * and a save stores the value the server sends back.
 */
package com.solrovex.excluslive.fragment.camera.setting;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.BannedViewerEvent;
import com.solrovex.excluslive.event.ReceiveStreamStatsEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Count;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserSettings;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.service.UserSettingsService;
import com.solrovex.excluslive.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSettingPresenter extends AppPresenter<LiveSettingView> {
    private BannedService bannedService;
    private AuthService authService;
    private UserSettingsService userSettingsService;
    private UserService userService;
    private AppPreferences appPreferences;
    /**
     * A pending threshold that overrides the stored one while non-null; a successful save clears
     * it.
     */
    private Long tempTopFanRequirement;

    public LiveSettingPresenter(EventBus eventBus) {
        super(eventBus);
        bannedService = ServiceFactory.getInstance().getBannedService();
        authService = ServiceFactory.getInstance().getAuthService();
        userSettingsService = ServiceFactory.getInstance().getUserSettingsService();
        userService = ServiceFactory.getInstance().getUserService();
        appPreferences = AppPreferences.getInstance();
    }

    /**
     * Units are tokens
     */
    public long getTopFanRequirement() {
        // Falls back to preferences, using R.integer.default_top_fan_requirement when nothing has
        // been saved.
        return tempTopFanRequirement != null ? tempTopFanRequirement :
                appPreferences.getLong(R.string.key_top_fan_requirement,
                        R.integer.default_top_fan_requirement);
    }

    /**
     * Units are tokens
     */
    public void saveTopFanRequirement(long topFanRequirement) {
        Disposable disposable = userSettingsService.updateTopFanRequirement(topFanRequirement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<UserSettings>>() {
                    @Override
                    public void onNext(SingleDto<UserSettings> userSettingsSingleDto) {
                        // Stores the value from the response, not the argument, so preferences
                        // follow what the server accepted.
                        appPreferences.save(R.string.key_top_fan_requirement, userSettingsSingleDto.getData().getTopFanRequirement());
                        tempTopFanRequirement = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save leaves preferences unchanged, so getTopFanRequirement
                        // keeps returning the old value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }

    public void unbanAll() {
        Disposable disposable =
                bannedService.unbanAll(authService.getCurrentUserId(), 2L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Count>>() {
                    @Override
                    public void onNext(SingleDto<Count> dto) {
                        // The reply can arrive after the view detached, so the view is checked
                        // before use.
                        if (isViewAttached()) {
                            getView().showBannedCount(0);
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

    public void unmuteAll() {
        Disposable disposable =
                bannedService.unbanAll(authService.getCurrentUserId(), 1L)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<SingleDto<Count>>() {
                            @Override
                            public void onNext(SingleDto<Count> dto) {
                                if (isViewAttached()) {
                                    getView().showMutedCount(0);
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


    public void getSettings() {
        // zip pairs the first result of each count request, so the view updates only when both
        // have returned; if either fails, onError fires and neither count is shown.
        Disposable disposable = Observable.zip(
                bannedService.getBannedViewerCount(authService.getCurrentUserId(), 2L),
                bannedService.getBannedViewerCount(authService.getCurrentUserId(), 1L),
                new BiFunction<SingleDto<Count>, SingleDto<Count>, BannedCount>() {
                    @Override
                    public BannedCount apply(@NonNull SingleDto<Count> bannedDto, @NonNull SingleDto<Count> mutedDto) throws Exception {
                        return new BannedCount(bannedDto.getData().getCount(), mutedDto.getData().getCount());
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BannedCount>() {
                    @Override
                    public void onNext(BannedCount bannedCount) {
                        if (isViewAttached()) {
                            getView().showBannedCount(bannedCount.bannedCount);
                            getView().showMutedCount(bannedCount.mutedCount);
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


    public void getCurrentUser() {
        Disposable disposable = userService.get(authService.getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> userSingleData) {
                        if (isViewAttached()) {
                            // The fragment keeps this user for the premium level check, which is
                            // skipped until it arrives.
                            getView().setUser(userSingleData.getData());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveStreamStatsEvent event) {
        // When addPendingEvent returns false the stats go straight to the view; otherwise this
        // handler leaves the view alone.
        if(!addPendingEvent(event)) {
            getView().updateStreamStats(event.getStreamStats());
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread; getSettings still delivers its
     * result on the main thread.
     */
    @Subscribe
    public void onEvent(BannedViewerEvent event) {
        getSettings();
    }

    /**
     * Carries both counts out of getSettings' zip as a single emission.
     */
    private class BannedCount {
        public BannedCount(long bannedCount, long mutedCount) {
            this.bannedCount = bannedCount;
            this.mutedCount = mutedCount;
        }

        public long bannedCount;
        public long mutedCount;
    }
}
