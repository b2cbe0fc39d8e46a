/*
 * Shows the settings screen. It toggles two account settings and shows banned and muted user
 * counts. It links or unlinks Facebook, Twitter and Google accounts, and it opens the muted list,
 * banned list, feedback, privacy, terms and logout screens. onViewCreated prepares the auth
 * clients and switch listeners, then asks the presenter for the current status. The presenter
 * reports back through updateUserSettingsStatus, updateSocialConnectionStatus, showBannedCount and
 * showMutedCount. A link icon either asks the presenter to remove an existing link or starts that
 * provider's login. onActivityResult routes the login result back so the token reaches the
 * presenter.
 */
package com.solrovex.excluslive.fragment.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserSettings;
import com.solrovex.excluslive.util.AppPreferences;
import com.solrovex.excluslive.util.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONObject;

public class SettingsFragment extends AppFragment<SettingsView, SettingsPresenter> implements SettingsView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static finals are evaluated once when the class is initialised, so both URLs use the web
     * server value from Config at that moment with the static page path appended.
     */
    private static final String PRIVACY_POLICY_URL = Config.getWebServer() + "static/privacy.html";
    private static final String TERM_OF_SERVICE_URL = Config.getWebServer() + "static/terms.html";
    /**
     * Request code used both to start Google sign-in and to recognise its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;


    @BindView(R.id.switch_settings_premium_fans)
    Switch mSettingsPremiumFans;

    @BindView(R.id.switch_settings_receive_notifications)
    Switch mSettingsReceiveNotifications;

    @BindView(R.id.text_view_banned_users_count)
    TextView textViewBannedUsersCount;

    @BindView(R.id.text_view_muted_users_count)
    TextView textViewMutedUsersCount;

    /**
     * The three provider icons show an on or off image set by updateSocialConnectionStatus, and
     * tapping one toggles that provider's link.
     */
    @BindView(R.id.image_facebook_connect)
    ImageView imageFacebookConnect;

    @BindView(R.id.image_googleplus_connect)
    ImageView imageGooglePlusConnect;

    @BindView(R.id.image_twitter_connect)
    ImageView imageTwitterConnect;

    /**
     * Created in initFacebookCallback; Facebook login results only reach the registered callback
     * once onActivityResult forwards them here.
     */
    CallbackManager mCallbackManager;
    /**
     * Used for Twitter login, and also handed activity results in onActivityResult.
     */
    TwitterAuthClient mTwitterAuthClient;

    private AppPreferences appPreferences = AppPreferences.getInstance();

    /**
     * Needed by authenticateWithGoogle to build the sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before initSettingsStatus so the auth clients, Facebook callback and switch
        // listeners exist before any status or click arrives.
        init();
        presenter.initSettingsStatus();
    }


    private void init() {
        mTwitterAuthClient = new TwitterAuthClient();
        initFacebookCallback();
        initGoogle();
        initSwitch();
    }


    private void initGoogle() {

        // A client is built only when there is none or the current one is not connected; otherwise
        // the existing one is reused.
        if (mGoogleApiClient == null ||
                !mGoogleApiClient.isConnected()) {

            try {
                // The server client id makes the sign-in result carry a server auth code, which
                // onActivityResult passes to presenter.linkGoogle.
                String serverClientId = getString(R.string.server_client_id);

                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
                        .requestServerAuthCode(serverClientId)
                        .requestProfile()
                        .requestScopes(new Scope(Scopes.PLUS_ME))
                        .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                        .build();


                // enableAutoManage ties the client's connection to the activity lifecycle and
                // reports connection failures to this fragment's onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .enableAutoManage(getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                // A failure here is only printed, leaving mGoogleApiClient at its previous value,
                // which may be null.
                e.printStackTrace();
            }
        }
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @OnClick(R.id.image_facebook_connect)
    public void onFacebookConnectClicked() {
        onLinkFacebookClicked();
    }

    @OnClick(R.id.image_twitter_connect)
    public void onTwitterConnectClicked() {
        onLinkTwitterClicked();
    }

    @OnClick(R.id.image_googleplus_connect)
    public void onGooglePlusConnectClicked() {
        onLinkGoogleClicked();
    }


    @OnClick(R.id.layout_settings_premium_fans)
    public void onPremiumFansLayoutClicked() {
        // performClick on the switch toggles it and then runs its click listener, so tapping the
        // whole row behaves like tapping the switch.
        mSettingsPremiumFans.performClick();
    }

    @OnClick(R.id.layout_settings_receive_notifications)
    public void onReceiveNotificationClicked() {
        mSettingsReceiveNotifications.performClick();
    }

    @OnClick(R.id.layout_muted_users)
    public void onMutedUsersLayoutClicked() {
        getMainActivity().showMyMutedUsers();
    }

    @OnClick(R.id.layout_banned_users)
    public void onBannedUsersLayoutClicked() {
        getMainActivity().showMyBannedUsers();
    }

    @OnClick(R.id.layout_feedback)
    public void onFeedbackClicked() {
        getMainActivity().showFeedback();
    }

    @OnClick(R.id.layout_privacy_policy)
    public void onPrivacyPolicyClicked() {
        String title = getString(R.string.fragment_title_privacy_policy);
        getMainActivity().showWebViewFragment(PRIVACY_POLICY_URL, title);
    }

    @OnClick(R.id.layout_terms_of_service)
    public void onTermOfServiceClicked() {
        String title = getString(R.string.fragment_title_terms_of_service);
        getMainActivity().showWebViewFragment(TERM_OF_SERVICE_URL, title);
    }

    @OnClick(R.id.layout_log_out)
    public void onLogOutClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Logout happens only after the user confirms; cancel just dismisses the dialog.
        builder.setMessage(R.string.confirm_logout)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getMainActivity().logout();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    private void initSwitch() {
        // Click listeners are used instead of checked-change listeners because setChecked in
        // updateUserSettingsStatus does not fire them, so loading the saved status never sends an
        // update back. By the time onClick runs the switch is already toggled, so isChecked is the
        // new value sent.
        mSettingsPremiumFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updatePublicPremiumFans(mSettingsPremiumFans.isChecked());
            }
        });

        mSettingsReceiveNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateReceiceNotification(mSettingsReceiveNotifications.isChecked());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Twitter client is handed every result, whatever the request code.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request is read here; a failed sign-in is dropped without a
        // message.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                presenter.linkGoogle(result.getSignInAccount().getServerAuthCode());
            }
        }

        // Results other than RESULT_OK are not forwarded to the Facebook callback manager.
        if (resultCode == Activity.RESULT_OK) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void updateSocialConnectionStatus(User user) {

        // Each provider's flag goes through Utils.booleanValue to choose its on or off icon.
        if (Utils.booleanValue(user.getIsFacebookConnected())) {
            imageFacebookConnect.setImageResource(R.drawable.ic_facebook_connect_on);
        } else {
            imageFacebookConnect.setImageResource(R.drawable.ic_facebook_connect_off);
        }

        if (Utils.booleanValue(user.getIsTwitterConnected())) {
            imageTwitterConnect.setImageResource(R.drawable.ic_twitter_connect_on);
        } else {
            imageTwitterConnect.setImageResource(R.drawable.ic_twitter_connect_off);
        }

        if (Utils.booleanValue(user.getIsGoogleConnected())) {
            imageGooglePlusConnect.setImageResource(R.drawable.ic_googleplus_connect_on);
        } else {
            imageGooglePlusConnect.setImageResource(R.drawable.ic_googleplus_connect_off);
        }
    }

    @Override
    public void updateUserSettingsStatus(UserSettings userSettingsStatus) {
        // Both settings are ints where 1 means enabled; any other value leaves the switch
        // unchecked.
        mSettingsReceiveNotifications.setChecked(userSettingsStatus.getNotificationEnabled() == 1);
        mSettingsPremiumFans.setChecked(userSettingsStatus.getPublicPremiumFans() == 1);
    }

    @Override
    public void authenticateWithTwitter() {
        // On success the session's auth token and secret go to presenter.linkTwitter; a failure is
        // only printed.
        mTwitterAuthClient.authorize(SettingsFragment.this.getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                presenter.linkTwitter(twitterSessionResult.data.getAuthToken().token, twitterSessionResult.data.getAuthToken().secret);
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void authenticateWithFacebook() {
        // Asks only for public_profile; the outcome returns through onActivityResult to
        // mCallbackManager and then to the callback registered in initFacebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }


    public void authenticateWithGoogle() {
        // The result arrives in onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    public void displayError(String message) {
        Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Registers the handler for Facebook logins started by authenticateWithFacebook. Cancel and
     * error are only logged.
     */
    private void initFacebookCallback() {
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {


                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After login succeeds, a Graph "me" request for the listed profile fields
                        // runs asynchronously.
                        Log.e("Success", "Login");

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id, first_name, last_name ,email, gender, birthday");
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {

                                        // On a Graph error a toast shows it and no link is made.
                                        // Otherwise the access token of that request is what goes
                                        // to presenter.linkFacebook.
                                        if (response.getError() != null) {
                                            Toast.makeText(SettingsFragment.this.getActivity(), response.getError().toString(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            presenter.linkFacebook(response.getRequest().getAccessToken().getToken());
                                        }
                                    }
                                });
                        request.setParameters(parameters);
                        request.executeAsync();


                    }

                    @Override
                    public void onCancel() {
                        Log.e("onCancel", "Login");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("onError", "Login " + error.getMessage());
                    }
                });
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The shared header layout is inflated after the base toolbar setup.
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_settings);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void showBannedCount(long bannedCount) {
        // The count is bold and followed by the localised label; for example 3 becomes "<b>3</b> "
        // plus the label, rendered through Html.fromHtml.
        String text = "<b>" + bannedCount + "</b> " + getString(R.string.settings_main_banned_users);
        textViewBannedUsersCount.setText(Html.fromHtml(text));
    }

    @Override
    public void showMutedCount(long mutedCount) {
        String text = "<b>" + mutedCount + "</b> " + getString(R.string.settings_main_muted_users);
        textViewMutedUsersCount.setText(Html.fromHtml(text));
    }

    public void onLinkTwitterClicked() {
        // With no current user loaded the tap is ignored. A connected flag of exactly 1 removes
        // the link, and any other value starts Twitter login.
        User currentUser = presenter.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        if (currentUser.getIsTwitterConnected() == 1) {
            presenter.deleteLinkTwitter();
        } else {
            authenticateWithTwitter();
        }
    }

    public void onLinkFacebookClicked() {
        // Same rule as Twitter: no user means nothing happens, 1 unlinks, and anything else starts
        // Facebook login.
        User currentUser = presenter.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        if (currentUser.getIsFacebookConnected() == 1) {
            presenter.deleteLinkFacebook();
        } else {
            authenticateWithFacebook();
        }
    }

    public void onLinkGoogleClicked() {
        // Same rule for Google: no user means nothing happens, 1 unlinks, and anything else
        // launches the sign-in intent.
        User currentUser = presenter.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        if (currentUser.getIsGoogleConnected() == 1) {
            presenter.deleteLinkGoogle();
        } else {
            authenticateWithGoogle();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }
}
