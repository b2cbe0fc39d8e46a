/*
 * Login screen offering Facebook, Twitter and Google sign-in over a muted, looping background
 * video. If the presenter reports the user already logged in, onViewCreated goes straight to the
 * main activity. Otherwise it registers the SDK callbacks. A provider success shows a loading
 * overlay and passes the provider's token to the presenter. The presenter then calls back
 * gotoMainActivity or a provider-specific error method, and each error method hides the overlay
 * again. The Google client is built in onCreate, its result arrives in onActivityResult under
 * RC_SIGN_IN, and onDestroy releases it.
 */
package com.solrovex.excluslive.fragment.login;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivFirebaseInstanceIDService;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.auth.AuthActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.util.AppPreferences;
import com.solrovex.excluslive.util.ViewUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class AuthFragment extends AppFragment<AuthView, AuthPresenter> implements AuthView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code used to pick the Google sign-in result out of onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    @BindView(R.id.loginButton_facebook)
    LoginButton mLoginButtonFacebook;
    @BindView(R.id.loginButton_google)
    SignInButton mLoginButtonGoogle;
    @BindView(R.id.loginButton_twitter)
    TwitterLoginButton mLoginButtonTwitter;
    @BindView(R.id.scalable_video_view_login)
    ScalableVideoView loginScalableVideoView;
    @BindView(R.id.view_loading)
    FrameLayout loadingView;
    @BindView(R.id.image_loading)
    ImageView imgLoading;

    private AppPreferences appPreferences = AppPreferences.getInstance();

    /**
     * Created in registerFacebookLoginCallback and fed results in onActivityResult so the Facebook
     * callback fires.
     */
    CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;

    @OnClick(R.id.loginButton_facebook_show)
    public void joinWithFacebook() {
        // The visible show-button forwards its click to the SDK login button, so the SDK flow and
        // the callback registered on that button run.
        mLoginButtonFacebook.callOnClick();
    }

    @OnClick(R.id.loginButton_twitter_show)
    public void joinWithTwitter() {
        mLoginButtonTwitter.callOnClick();
    }

    @OnClick(R.id.loginButton_google_show)
    public void joinWithGoogle() {
        // Google sign-in is an activity started for result; the outcome is handled in
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the client here makes it available before any Google button can be clicked.
        init();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A logged-in user skips callback registration and the video, and is sent straight on.
        if (presenter.isUserLoggedIn()) {
            gotoMainActivity();
        } else {
            registerFacebookLoginCallback(view);
            registerTwitterLoginCallback();
            mLoginButtonGoogle.setSize(SignInButton.SIZE_STANDARD);
            try {
                playLoginVideo();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    /**
     * Muted, looping and center-cropped; playback starts only in onPrepared, once the player has
     * finished preparing.
     */
    private void playLoginVideo() throws IOException {
        loginScalableVideoView.setRawData(R.raw.login);
        loginScalableVideoView.setVolume(0, 0);
        loginScalableVideoView.setLooping(true);
        loginScalableVideoView.setScalableType(ScalableType.CENTER_CROP);
        loginScalableVideoView.invalidate();
        loginScalableVideoView.prepare(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loginScalableVideoView.start();
            }
        });

    }

    private void showLoadingScreen() {
        // The background must be an animation drawable for the cast and start() to work.
        imgLoading.setBackgroundResource(R.drawable.big_cat_loading);
        AnimationDrawable frameAnimation =
                (AnimationDrawable) imgLoading.getBackground();
        frameAnimation.start();
        // Raising the elevation draws the overlay above the login buttons.
        ViewUtils.setViewElevation(loadingView, 10);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingScreen() {
        // INVISIBLE hides the overlay but keeps its place in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void init() {
        // A new client is built only when none exists or the existing one is not connected.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            //get client id
            try {
                String clientId = getString(R.string.server_client_id);
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
                        .requestServerAuthCode(clientId)
                        .requestProfile()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                        .build();

                // enableAutoManage ties connect and disconnect to the activity and reports
                // failures to onConnectionFailed on this fragment.
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .enableAutoManage(getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                // Setup errors are only printed; mGoogleApiClient keeps its previous value.
                e.printStackTrace();
            }

        }
    }

    private void registerFacebookLoginCallback(View view) {
        // Looked up again from the passed view; it is the same id as the bound
        // mLoginButtonFacebook.
        LoginButton loginButton = (LoginButton) view.findViewById(R.id.loginButton_facebook);
        mCallbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showLoadingScreen();
                AccessToken accessToken = loginResult.getAccessToken();
                authWithFacebook(accessToken.getToken());
            }

            @Override
            public void onCancel() {
                // Cancelling is handled like an error: toast, Facebook logout and overlay hidden.
                onLoginFacebookError();
            }

            @Override
            public void onError(FacebookException exception) {
                onLoginFacebookError();
            }
        });
    }

    private void registerTwitterLoginCallback() {
        mLoginButtonTwitter.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                showLoadingScreen();
                // Twitter auth needs both the token and the secret of the session's auth token.
                authWithTwitter(result.data.getAuthToken().token, result.data.getAuthToken().secret);
            }

            @Override
            public void failure(TwitterException exception) {
                onLoginTwitterError();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both the Twitter and the Facebook handler, and each reacts only to
        // its own request codes.
        mLoginButtonTwitter.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Google sign-in result
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Any unsuccessful result, including a cancelled dialog, is reported as a Google
            // error.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                authWithGoogle(acct.getServerAuthCode());
            } else {
                onLoginGoogleError();
            }
        }
    }

    @Override
    public void gotoMainActivity() {
        // Sends the push token and clears the first-run flag before AuthActivity switches screens.
        ExclusivFirebaseInstanceIDService.sendToken();
        appPreferences.setFirstRun(false);
        ((AuthActivity) getActivity()).gotoMainActivity();
    }

    @Override
    public void onLoginFacebookError() {
        showErrorToast(R.string.error_login_facebook);
        // Logging out of Facebook clears its session, so the next attempt starts a new login.
        LoginManager.getInstance().logOut();
        hideLoadingScreen();
    }

    @Override
    public void onLoginTwitterError() {
        showErrorToast(R.string.error_login_twitter);
        hideLoadingScreen();
    }

    @Override
    public void onLoginGoogleError() {
        showErrorToast(R.string.error_login_google);
        hideLoadingScreen();
    }

    @OnClick(R.id.loginButton_google)
    public void onLoginButtonGoogleClicked() {
        // Same flow as joinWithGoogle, but bound to the SDK's own sign-in button.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Reported by the auto-managed Google client when it cannot connect.
        Toast.makeText(getActivity(), connectionResult.getErrorMessage(),
                Toast.LENGTH_LONG).show();
    }

    private void authWithFacebook(String token) {
        presenter.authWithFacebook(token);
    }

    private void authWithGoogle(String serverAuthCode) {
        presenter.getGoogleTokenToAuth(serverAuthCode);
    }

    private void authWithTwitter(String token, String secret) {
        presenter.authWithTwitter(token, secret);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-management for the activity first, then disconnects the client.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    private void showErrorToast(int res) {
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }
}
