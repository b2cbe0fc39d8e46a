// Stand-in for Twitter Kit's TwitterAuthClient (the SDK is not served to this build).
// A login signs in the account named by the system property "twitter.stub.account" ("token:secret"):
// the callback gets that session (which becomes the active one), or a failure when the property is unset.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACCOUNT_PROPERTY = "twitter.stub.account";

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        login(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static void login(final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String account = System.getProperty(ACCOUNT_PROPERTY);
                int colon = account == null ? -1 : account.indexOf(':');
                if (colon < 0) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    return;
                }
                TwitterSession session = new TwitterSession(
                        new TwitterAuthToken(account.substring(0, colon), account.substring(colon + 1)));
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                callback.success(new Result<>(session));
            }
        });
    }
}
