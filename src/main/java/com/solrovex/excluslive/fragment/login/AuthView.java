/*
 * Callbacks from AuthPresenter: navigate after auth succeeds, or report a per-provider error.
 */
package com.solrovex.excluslive.fragment.login;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface AuthView extends MvpView {
    void onLoginFacebookError();

    void gotoMainActivity();

    void onLoginTwitterError();

    void onLoginGoogleError();
}
