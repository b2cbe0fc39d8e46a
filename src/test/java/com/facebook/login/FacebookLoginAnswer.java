package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

/**
 * Facebook Login's answer to a login the app started: the result intent that FacebookActivity hands back, made from
 * the request the app put in the intent it started. In this package because the SDK keeps these types package-private.
 */
public final class FacebookLoginAnswer {
    private FacebookLoginAnswer() {
    }

    public static Intent success(Intent started, AccessToken token) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
