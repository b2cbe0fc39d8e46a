/*
 * Offers three social sign-ins (Facebook, Twitter, Google) and, on success, hands the resulting
 * credential to the main activity, which opens a friend list for that network. init runs from
 * onViewCreated and prepares the Facebook callback manager, the Twitter auth client and a Google
 * API client. Each button starts its own login flow, and onActivityResult sends the returned
 * result to whichever client needs it. The Google client is tied to the host activity with
 * enableAutoManage and released in onDestroy.
 */
package com.solrovex.excluslive.fragment.connectfriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

public class ConnectFriendFragment extends AppFragment<ConnectFriendView, ConnectFriendPresenter> implements ConnectFriendView, GoogleApiClient.OnConnectionFailedListener {
    /**
     * The only Facebook read permission requested at login.
     */
    private static final String FRIEND_LIST = "user_friends";
    private static final String FIELDS = "fields";
    /**
     * Joining a one-element array with commas gives just "user_friends", with no separator.
     */
    private static final String REQUEST_FIELDS = TextUtils.join(",", new String[]{FRIEND_LIST});
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Built in init unless an already connected client exists, then released in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Facebook login results reach the callback registered in initFacebookCallback only after they
     * are forwarded into this manager.
     */
    CallbackManager mCallbackManager;
    /**
     * Twitter authorization completes only once activity results are forwarded to this client.
     */
    TwitterAuthClient mTwitterAuthClient;

    @Override
    public ConnectFriendPresenter createPresenter() {
        // The presenter talks over the shared presenter bus from EventBusFactory.
        return new ConnectFriendPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_connect_friend;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits for onViewCreated because init needs getActivity and getString, which need
        // the fragment to be attached.
        init();
    }

    /**
     * The callback manager must exist before initFacebookCallback runs, because the Facebook
     * callback is registered against it.
     */
    private void init() {
        mCallbackManager = CallbackManager.Factory.create();

        initFacebookCallback();
        mTwitterAuthClient = new TwitterAuthClient();

        // On a new fragment instance the field is null, so the client is always built; it is
        // skipped only when an existing client is already connected.
        if (!(mGoogleApiClient != null && mGoogleApiClient.isConnected())) {
            try {
                // The server client id goes to requestServerAuthCode, so a successful sign-in
                // carries a server auth code, which onActivityResult forwards.
                String idToken = getString(R.string.server_client_id);
                // Asks for email and profile, plus the read-only contacts scope and the two plus
                // scopes.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                        .requestServerAuthCode(idToken)
                        .requestProfile()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                        .build();

                // Build a GoogleApiClient with access to the Google Sign-In API and the
                // options specified by gso.
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .enableAutoManage(getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                // Any failure while building the options or the client is only printed, and
                // mGoogleApiClient keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.connect_via_facebook)
    public void onClickConnectViaFacebook() {
        // The login result comes back through onActivityResult into mCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(FRIEND_LIST));
    }

    @OnClick(R.id.connect_via_twitter)
    public void onClickConnectViaTwitter() {
        authenticateWithTwitter();
    }

    @OnClick(R.id.connect_via_google_plus)
    public void onClickConnectViaGoogle() {
        // Uses the client built in init; the result returns to onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void showConnectFacebookFriendFragment(String access_token) {
        // Navigation goes through the main activity, which opens the Facebook friend list for this
        // token.
        getMainActivity().showConnectFacebookFriendFragment(access_token);
    }

    private void showConnectTwitterFriendFragment(String tokenKey, String tokenSecret) {
        getMainActivity().showConnectTwitterFriendFragment(tokenKey, tokenSecret);
    }

    private void showConnectGoogleFriendFragment(String authCode) {
        getMainActivity().showConnectGoogleFriendFragment(authCode);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_connect_friend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Twitter client receives every activity result, whatever its code or outcome.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded to Facebook, so the Facebook callback is reached
        // from here only for those.
        if (resultCode == Activity.RESULT_OK) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The Google result is chosen by request code alone; a cancelled or failed sign-in gives a
        // non-success result and leads to onLoginGoogleError.
        if(requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result.isSuccess()) {
                // The server auth code is present because gso requested it with
                // requestServerAuthCode.
                showConnectGoogleFriendFragment(result.getSignInAccount().getServerAuthCode());
            } else {
                onLoginGoogleError();
            }
        }
    }

    private void initFacebookCallback() {
        LoginManager.getInstance().registerCallback(mCallbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // Only the raw token string is passed on to the next screen.
                    showConnectFacebookFriendFragment(accessToken.getToken());
                }

                @Override
                public void onCancel() {
                    // Cancel and error are only logged, so the user gets no on-screen message.
                    Log.e("onCancel", "Login");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e("onError", "Login " + exception.getMessage());
                }
            });
    }

    public void authenticateWithTwitter() {
        // If a Twitter session is already active, its token and secret are reused without
        // prompting the user.
        TwitterSession  mTwitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(mTwitterSession != null) {
            showConnectTwitterFriendFragment(mTwitterSession.getAuthToken().token, mTwitterSession.getAuthToken().secret);
        } else {
            // Otherwise authorization runs in the host activity, and success arrives after
            // onActivityResult forwards the result to mTwitterAuthClient.
            mTwitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    showConnectTwitterFriendFragment(result.data.getAuthToken().token, result.data.getAuthToken().secret);
                }

                @Override
                public void failure(TwitterException exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Called by the auto-managed Google client when it cannot connect; shows the connection
        // error message in a long toast.
        Toast.makeText(getActivity(), connectionResult.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    public void onLoginGoogleError() {
        // Shown whenever the Google sign-in result is not a success.
        Toast.makeText(getContext(), R.string.error_login_google, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An activity can auto-manage only one client per id, so stopping auto-management lets a
        // later instance of this fragment call enableAutoManage on the same activity.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }
}
