/*
 * Loads and changes the account settings shown on the settings screen and pushes the results to an
 * attached SettingsView. initSettingsStatus starts three independent requests: the profile, whose
 * social-link flags feed updateSocialConnectionStatus; the user settings; and the banned and muted
 * viewer counts. Each link, unlink and toggle request runs on the io scheduler and delivers its
 * results on the Android main thread, and each disposable goes into the inherited subscriptions
 * collection. currentUser and mCurrentUserSettings cache the last server replies. The link calls
 * therefore rely on the profile load having set currentUser first, and failed toggles can restore
 * the last known settings.
 */
package com.solrovex.excluslive.fragment.settings;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.Count;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserSettings;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.service.UserSettingsService;
import com.solrovex.excluslive.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private UserService mUserService;
    private UserSettingsService mUserSettingsService;
    private BannedService mBannedService;

    private AuthService mAuthService;

    /**
     * Holds the last settings the server returned; the toggle error paths redraw the view from
     * this to undo the switch the user flipped.
     */
    private UserSettings mCurrentUserSettings;

    /**
     * Hold the in-flight toggle requests so that a newer toggle of the same setting can dispose
     * the older one.
     */
    private Disposable mReceiveNotificationSubscription;
    private Disposable mPremiumFansSubscription;

    /**
     * Pairs the two counts so the zip in initBanedViewersCount can emit them as one value.
     */
    private class BannedCount {
        public long bannedCount;
        public long mutedCount;

        public BannedCount(long bannedCount, long mutedCount) {
            this.bannedCount = bannedCount;
            this.mutedCount = mutedCount;
        }
    }

    /**
     * Holds the last profile received, kept even while no view is attached; link and unlink
     * replies flip one flag on this object rather than reading the returned data.
     */
    private User currentUser;

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Fetches each service from the ServiceFactory singleton at construction; only the bus is
     * passed in.
     */
    public SettingsPresenter(EventBus bus) {
        super(bus);
        mUserService = ServiceFactory.getInstance().getUserService();
        mUserSettingsService = ServiceFactory.getInstance().getUserSettingsService();
        mBannedService = ServiceFactory.getInstance().getBannedService();
        mAuthService = ServiceFactory.getInstance().getAuthService();
    }

    /**
     * The three requests run concurrently and can finish in any order, and each one updates its
     * own part of the view.
     */
    public void initSettingsStatus() {
        initConnectionStatus();
        initUserSettingsStatus();
        initBanedViewersCount();
    }

    /**
     * Sends the token to the backend. On success the cached currentUser is marked connected and
     * the view is redrawn, which relies on currentUser already holding the profile loaded by
     * initConnectionStatus.
     */
    public void linkFacebook(final String accessToken) {
        //link on backend
        Disposable disposable = mUserService.linkWithFacebook(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        // The flag is set from Utils.longValue(true); the reply body in singleDto
                        // is not read.
                        currentUser.setIsFacebookConnected(Utils.longValue(true));
                        handleCurrentConnectionStatus(currentUser);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Tracked in subscriptions together with the presenter's other requests.
        subscriptions.add(disposable);
    }

    /**
     * Mirrors linkFacebook: on success the cached user's Facebook flag is set from
     * longValue(false).
     */
    public void deleteLinkFacebook() {
        Disposable disposable = mUserService.deleteLinkWithFacebook()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        currentUser.setIsFacebookConnected(Utils.longValue(false));
                        handleCurrentConnectionStatus(currentUser);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Passes both Twitter token parts to the backend; success handling matches linkFacebook but
     * sets the Twitter flag.
     */
    public void linkTwitter(final String token, String tokenSecret) {
        Disposable disposable = mUserService.linkWithTwitter(token, tokenSecret)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        currentUser.setIsTwitterConnected(Utils.longValue(true));
                        handleCurrentConnectionStatus(currentUser);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    public void deleteLinkTwitter() {
        Disposable disposable = mUserService.deleteLinkWithTwitter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        currentUser.setIsTwitterConnected(Utils.longValue(false));
                        handleCurrentConnectionStatus(currentUser);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Sends the Google auth code; on success the cached user's Google flag is set and the view is
     * redrawn.
     */
    public void linkGoogle(final String authCode) {
        Disposable disposable = mUserService.linkWithGoogle(authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        currentUser.setIsGoogleConnected(Utils.longValue(true));
                        handleCurrentConnectionStatus(currentUser);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    public void deleteLinkGoogle() {
        Disposable disposable = mUserService.deleteLinkWithGoogle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        currentUser.setIsGoogleConnected(Utils.longValue(false));
                        handleCurrentConnectionStatus(currentUser);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Fetches the profile; its data replaces currentUser wholesale, including any flags set
     * locally by earlier link calls.
     */
    private void initConnectionStatus() {
        Disposable disposable = mUserService.getMyProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<User> singleDto) {
                        handleCurrentConnectionStatus(singleDto.getData());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Caches the user before the attach check, so a reply that arrives while the view is detached
     * still updates currentUser.
     */
    private void handleCurrentConnectionStatus(User user) {
        currentUser = user;
        if(!isViewAttached()) {
            return;
        }
        getView().updateSocialConnectionStatus(user);
    }

    /**
     * As with the user cache, the settings are stored first, so a later toggle error can restore
     * them even if this reply arrived while detached.
     */
    private void handleCurrentUserSettings(UserSettings userSettings) {
        mCurrentUserSettings = userSettings;

        if(!isViewAttached()) {
            return;
        }
        getView().updateUserSettingsStatus(userSettings);
    }

    /**
     * Errors that arrive with no view attached are dropped; the text shown is the throwable's
     * localized message, which Java allows to be null.
     */
    private void handleError(Throwable e) {
        if(!isViewAttached()) {
            return;
        }
        getView().displayError(e.getLocalizedMessage());
    }

    private void initUserSettingsStatus() {
        Disposable disposable = mUserSettingsService.getUserSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<UserSettings>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<UserSettings> singleDto) {
                        handleCurrentUserSettings(singleDto.getData());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * zip waits for both count requests and emits one BannedCount; if either request fails, the
     * zip fails and neither count is shown.
     */
    private void initBanedViewersCount() {
        // type 2 counts banned viewers, type 1 counts muted viewers
        Disposable disposable = Observable.zip(
                mBannedService.getBannedViewerCount(mAuthService.getCurrentUserId(), 2L),
                mBannedService.getBannedViewerCount(mAuthService.getCurrentUserId(), 1L),
                new BiFunction<SingleDto<Count>, SingleDto<Count>, BannedCount>() {
                    @Override
                    public BannedCount apply(@NonNull SingleDto<Count> bannedCount, @NonNull SingleDto<Count> mutedCount)
                            throws Exception {
                        // For example, replies with counts 4 and 7 give bannedCount 4 and
                        // mutedCount 7, which reach showBannedCount and showMutedCount below.
                        return new BannedCount(bannedCount.getData().getCount(), mutedCount.getData().getCount());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BannedCount>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failures here only print the stack trace: the user sees no error message
                        // and the count labels stay unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BannedCount bannedCount) {
                        if(isViewAttached()) {
                            getView().showBannedCount(bannedCount.bannedCount);
                            getView().showMutedCount(bannedCount.mutedCount);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Disposing the earlier request first means only the latest toggle's reply or error reaches
     * the view, so quick on-off taps cannot apply out of order.
     */
    public void updateReceiceNotification(boolean enabled) {
        if (mReceiveNotificationSubscription != null) {
            mReceiveNotificationSubscription.dispose();
        }

        // The setting is sent as a long: enabled true sends 1, false sends 0.
        mReceiveNotificationSubscription = mUserSettingsService.updateReceiveNotifications(enabled ? 1L : 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<UserSettings>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Redraws from the last confirmed settings, so the switch returns to the
                        // server's state before the error text is shown.
                        if (isViewAttached()) {
                            getView().updateUserSettingsStatus(mCurrentUserSettings);
                        }
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<UserSettings> singleDto) {
                        handleCurrentUserSettings(singleDto.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(mReceiveNotificationSubscription);
    }

    /**
     * Follows the same pattern as updateReceiceNotification for the premium fans setting, with its
     * own disposable so the two toggles never cancel each other.
     */
    public void updatePublicPremiumFans(boolean enabled) {
        if (mPremiumFansSubscription != null) {
            mPremiumFansSubscription.dispose();
        }

        mPremiumFansSubscription = mUserSettingsService.updatePublicPremiumFans(enabled ? 1L : 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<UserSettings>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().updateUserSettingsStatus(mCurrentUserSettings);
                        }
                        handleError(e);
                    }

                    @Override
                    public void onNext(SingleDto<UserSettings> singleDto) {
                        handleCurrentUserSettings(singleDto.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(mPremiumFansSubscription);
    }
}
