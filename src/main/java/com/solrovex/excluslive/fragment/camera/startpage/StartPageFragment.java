/*
 * Builds the pre-stream setup screen: the user writes a caption, taps tag chips to append
 * hashtags, sets premium, and chooses Facebook and Twitter sharing before starting a stream.
 * onViewCreated reads login state from both SDKs, restores the sharing flags and the premium
 * switch from AppPreferences, then asks the presenter for the current user and the tag list, which
 * come back through setUser and showTags. Whether sharing is on is held by the visibility of the
 * two "active" image views, and each toggle is mirrored to preferences. A login started here only
 * completes if onActivityResult passes the result to the pending SDK client.
 */
package com.solrovex.excluslive.fragment.camera.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.Tag;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.AppPreferences;
import com.solrovex.excluslive.util.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartPageFragment extends AppFragment<StartPageView, StartPagePresenter> implements StartPageView {
    private static final String TAG = "StartPageFragment";
    /**
     * Shared preference store that keeps the sharing flags and the premium choice between visits
     * to this screen.
     */
    private AppPreferences appPrefs = AppPreferences.getInstance();

    @BindView(R.id.edit_text_caption)
    EditText captionEditText;
    @BindView(R.id.btn_start_stream)
    View startButton;
    @BindView(R.id.btn_close)
    View closeButton;
    @BindView(R.id.switch_premium)
    Switch premiumSwitch;
    @BindView(R.id.image_facebook_sharing_active)
    ImageView facebookSharingActiveImageView;
    @BindView(R.id.image_twitter_sharing_active)
    ImageView twitterSharingActiveImageView;
    @BindView(R.id.image_facebook_sharing)
    ImageView facebookSharingImageView;
    @BindView(R.id.image_twitter_sharing)
    ImageView twitterSharingImageView;

    /**
     * Chips from both tag containers in layout order; showTags fills them by index, so this order
     * decides which tag lands in which chip.
     */
    private List<TextView> tagViews;
    private List<Tag> tags;

    /**
     * Null until the presenter delivers the user; while null, canEnablePremiumStream returns true.
     */
    private User user;

    /**
     * twitterAuthClient and facebookCallbackManager are non-null only after a login has been
     * started; onActivityResult forwards results to them, and a successful login sets the field
     * back to null.
     */
    TwitterAuthClient twitterAuthClient;
    CallbackManager facebookCallbackManager;
    /**
     * Both flags start true and are cleared by setupSocialsLogIn when the matching SDK has no
     * session.
     */
    private boolean isFacebookLogIn = true;
    private boolean isTwitterLogIn = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_start_page;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSocialsLogIn();
        setupSocialsSharingActive();
        initTagViews(view);
        // Setting the switch can fire onPremiumSwitchChanged through the bound listener, which
        // either saves the value back or, for a loaded user who cannot go premium, resets it with
        // a toast.
        premiumSwitch.setChecked(appPrefs.isSharePremium());
        // Both requests finish asynchronously on the main thread; showTags needs tagViews, which
        // initTagViews has already filled by then.
        presenter.getCurrentUser();
        presenter.getTags();
    }

    /**
     * Handles only the missing-session case; with a session the flags stay true and the icons keep
     * whatever the layout sets.
     */
    private void setupSocialsLogIn() {
        if (AccessToken.getCurrentAccessToken() == null) {
            isFacebookLogIn = false;
            facebookSharingImageView.setBackgroundResource(R.drawable.ic_facebook_connect_off);
        }
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
            isTwitterLogIn = false;
            twitterSharingImageView.setBackgroundResource(R.drawable.ic_twitter_connect_off);
        }
    }

    /**
     * When logged in, flips the active indicator and saves the new state; otherwise starts a
     * login, whose success turns sharing on.
     */
    @OnClick(R.id.image_facebook_sharing)
    public void onImageFacebookSharingClicked() {
        if (isFacebookLogIn) {
            if (facebookSharingActiveImageView.getVisibility() == View.VISIBLE) {
                facebookSharingActiveImageView.setVisibility(View.INVISIBLE);
                appPrefs.save(R.string.is_facebook_sharing_active, false);
            } else {
                facebookSharingActiveImageView.setVisibility(View.VISIBLE);
                appPrefs.save(R.string.is_facebook_sharing_active, true);
            }
        } else {
            showFacebookLogInView();
        }
    }

    /**
     * A new CallbackManager is created for each attempt so onActivityResult can route the result
     * to it. On cancel or error nothing changes: the manager stays set and the logged-out state
     * remains.
     */
    private void showFacebookLogInView() {
        facebookCallbackManager = CallbackManager.Factory.create();
        String permissions = "user_photos";
        String friendPermissions = "friends_photos";
        String emailPermission = "email";
        String age = "user_birthday";
        String friends = "user_friends";

        // These read permissions are requested in a single login call.
        List<String> data = new ArrayList<>(Arrays.asList(permissions, friendPermissions, emailPermission, age, friends));
        LoginManager.getInstance().logInWithReadPermissions(this, data);
        // The callback is registered after login starts; success marks the user logged in,
        // switches the icon to connected and enables sharing in both the view and preferences.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                facebookCallbackManager = null;
                isFacebookLogIn = true;
                facebookSharingImageView.setBackgroundResource(R.drawable.ic_facebook_connect_on);
                facebookSharingActiveImageView.setVisibility(View.VISIBLE);
                appPrefs.save(R.string.is_facebook_sharing_active, true);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }

        });
    }

    @OnClick(R.id.image_twitter_sharing)
    public void onImageTwitterSharingClicked() {
        if (isTwitterLogIn) {
            if (twitterSharingActiveImageView.getVisibility() == View.VISIBLE) {
                twitterSharingActiveImageView.setVisibility(View.INVISIBLE);
                appPrefs.save(R.string.is_twitter_sharing_active, false);
            } else {
                twitterSharingActiveImageView.setVisibility(View.VISIBLE);
                appPrefs.save(R.string.is_twitter_sharing_active, true);
            }
        } else {
            showTwitterLogInView();
        }
    }

    /**
     * Same flow as the Facebook login: authorization runs against the host activity, success
     * enables sharing, and failure leaves the client set and the user logged out.
     */
    private void showTwitterLogInView() {
        twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(getCameraActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                twitterAuthClient = null;
                isTwitterLogIn = true;
                twitterSharingImageView.setBackgroundResource(R.drawable.ic_twitter_connect_on);
                twitterSharingActiveImageView.setVisibility(View.VISIBLE);
                appPrefs.save(R.string.is_twitter_sharing_active, true);
            }
            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever login client is still pending; a null field means that SDK has
        // no login in progress.
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only switches indicators on; a false or missing preference leaves the visibility the layout
     * gives them.
     */
    private void setupSocialsSharingActive() {
        if (appPrefs.getBoolean(R.string.is_facebook_sharing_active, false)) {
            facebookSharingActiveImageView.setVisibility(View.VISIBLE);
        }
        if (appPrefs.getBoolean(R.string.is_twitter_sharing_active, false)) {
            twitterSharingActiveImageView.setVisibility(View.VISIBLE);
        }
    }

    private void initTagViews(View root) {
        tagViews = new ArrayList<>();

        // Every child of both containers is cast to TextView, so a non-TextView child would throw
        // ClassCastException here.
        ViewGroup tagContainer1 = (ViewGroup) root.findViewById(R.id.tag_container1);
        for (int i = 0, count = tagContainer1.getChildCount(); i < count; i++) {
            TextView tagView = (TextView) tagContainer1.getChildAt(i);
            tagViews.add(tagView);
        }

        ViewGroup tagContainer2 = (ViewGroup) root.findViewById(R.id.tag_container2);
        for (int i = 0, count = tagContainer2.getChildCount(); i < count; i++) {
            TextView tagView = (TextView) tagContainer2.getChildAt(i);
            tagViews.add(tagView);
        }

        // Appends "#" plus the chip text unless the caption already contains that string, adding a
        // space first if needed. Example: "Live now" plus tag "music" gives "Live now #music "; a
        // second tap leaves it unchanged. Because the check is a substring match, "#mus" counts as
        // present once "#music" is in the caption.
        View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String caption = captionEditText.getText().toString();
                TextView tagView = (TextView) v;
                String tag = "#" + tagView.getText().toString();
                if (!caption.contains(tag)) {
                    if (caption.length() > 0 && !caption.endsWith(" ")) {
                        caption += " ";
                    }
                    caption += tag + " ";
                }

                captionEditText.setText(caption);
                // The caption is rewritten even when unchanged, and the cursor is moved to the end
                // so typing continues after the tag.
                captionEditText.setSelection(caption.length());
            }
        };

        for (TextView tagView : tagViews) {
            tagView.setOnClickListener(tagClickListener);
        }
    }

    @Override
    @NonNull
    public StartPagePresenter createPresenter() {
        return new StartPagePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Fills chips by index, hides the unused ones with GONE and drops tags beyond the chip count.
     * Example: 3 tags and 5 chips show chips 0 to 2 and hide 3 and 4.
     */
    @Override
    public void showTags(List<Tag> tags) {
        this.tags = tags;
        int tagsCount = tags.size();
        int tagViewsCount = tagViews.size();

        for (int i = 0; i < tagViewsCount; i++) {
            TextView tagView = tagViews.get(i);

            if (i < tagsCount) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tags.get(i).getContent());
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_start_stream)
    public void onStartStreamClicked() {
        // The sharing targets are read from indicator visibility, not from preferences, so they
        // match what the screen shows at the moment of the tap.
        Media media = new Media();
        media.setType(3L);
        media.setIsPremium(Utils.longValue(premiumSwitch.isChecked()));
        media.setCaption(captionEditText.getText().toString());

        boolean facebookSharingActive = (facebookSharingActiveImageView.getVisibility() == View.VISIBLE);
        boolean twitterSharingActive = (twitterSharingActiveImageView.getVisibility() == View.VISIBLE);
        getCameraActivity().startStream(media, facebookSharingActive, twitterSharingActive);
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick() {
        getCameraActivity().stopStream();
    }

    @OnClick(R.id.btn_settings)
    public void onSettingsClick() {
        getCameraActivity().showSettingPage();
    }

    /**
     * Rejects turning premium on for a loaded user who cannot enable it. The setChecked(false)
     * call re-enters this method through the listener, passes the check because the switch is now
     * off, and saves false.
     */
    @OnCheckedChanged(R.id.switch_premium)
    public void onPremiumSwitchChanged() {
        if (!canEnablePremiumStream() && premiumSwitch.isChecked()) {
            Toast.makeText(getContext(), R.string.premium_require_level, Toast.LENGTH_SHORT).show();
            premiumSwitch.setChecked(false);
            return;
        }

        appPrefs.setSharePremium(premiumSwitch.isChecked());
    }

    /**
     * Returns true while the user has not loaded, so premium can be switched on before the check
     * is possible.
     */
    private boolean canEnablePremiumStream() {
        return user == null || user.canEnablePremiumStream();
    }

    /**
     * The cast assumes the host is CameraActivity; any other host throws ClassCastException.
     */
    private CameraActivity getCameraActivity() {
        return ((CameraActivity) getActivity());
    }
}
