/*
 * Presenter for the login screen. Each of the three provider methods calls the auth service on an
 * I/O thread and observes on the main thread. A value sent to onNext leads to gotoMainActivity,
 * and an error leads to that provider's error method on the view. Each observer is kept in the
 * inherited subscriptions collection. isUserLoggedIn is a synchronous check that the fragment uses
 * to skip the login screen.
 */
package com.solrovex.excluslive.fragment.login;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AuthPresenter extends BasePresenter<AuthView> {
    private AuthService mAuthService;

    public AuthPresenter(EventBus presenterBus) {
        super(presenterBus);
        mAuthService = ServiceFactory.getInstance().getAuthService();
    }


    public void authWithFacebook(String accessToken) {
        // Sends the Facebook access token string from the SDK's LoginResult.
        DisposableObserver<SingleDto<Auth>> observer = mAuthService.authWithFacebook(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Auth>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<Auth> auth) {
                        // Any emitted value counts as success; the Auth payload is not inspected
                        // here.
                        if (isViewAttached())
                            getView().gotoMainActivity();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are passed on only while a view is attached; otherwise they are
                        // dropped.
                        if (isViewAttached()) {
                            AuthView authView = getView();
                            authView.onLoginFacebookError();
                        }
                    }

                    // Completion adds nothing, since navigation already happened in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
        // Kept so the request can be disposed together with the presenter's other subscriptions.
        subscriptions.add(observer);
    }

    public void authWithTwitter(String token, String secret) {
        // Twitter needs both the token and the secret from the session's auth token.
        DisposableObserver<SingleDto<Auth>> observer = mAuthService.authWithTwitter(token, secret)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Auth>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<Auth> auth) {
                        if (isViewAttached())
                            getView().gotoMainActivity();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            AuthView authView = getView();
                            authView.onLoginTwitterError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(observer);
    }

    /**
     * Synchronous; it is called from onViewCreated on the main thread.
     */
    public boolean isUserLoggedIn() {
        return mAuthService.isUserLoggedIn();
    }

    /**
     * Takes the server auth code from the Google account and passes it to the service's
     * authWithGoogle.
     */
    public void getGoogleTokenToAuth(String serverCode) {
        DisposableObserver<SingleDto<Auth>> observer = mAuthService.authWithGoogle(serverCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Auth>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<Auth> auth) {
                        if (isViewAttached())
                            getView().gotoMainActivity();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            AuthView authView = getView();
                            // A failure here hides the loading overlay through onLoginGoogleError.
                            authView.onLoginGoogleError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(observer);
    }
}
