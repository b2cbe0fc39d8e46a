/*
 * Shows the chosen image with a caption field, a premium switch and three share toggles, and when
 * the toolbar's next button is tapped builds a Media and hands it to the registered
 * OnCreateMediaListener. The share and premium flags live in AppPreferences: each toggle click
 * flips the stored flag, then redraws the icon from it. Premium needs user level 5 or more. The
 * switch listener refuses it once the presenter holds a lower-level user, and
 * finishLoadingUserInfo turns off a stored premium choice after the profile arrives. The image
 * path is read from the fragment arguments under "selected_image_path".
 */
package com.solrovex.excluslive.fragment.uploadeditor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.AppPreferences;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

public class UploadEditorFragment extends AppFragment<UploadEditorView, UploadEditorPresenter> implements UploadEditorView {

    @BindView(R.id.main_image)
    ImageView mainImage;

    @BindView(R.id.switch_premium)
    Switch premiumSwitch;

    @BindView(R.id.edit_text_caption)
    EditText captionEditText;

    @BindView(R.id.btn_share_facebook)
    ImageView shareFacebookButton;

    @BindView(R.id.btn_share_twitter)
    ImageView shareTwitterButton;

    @BindView(R.id.btn_share_google)
    ImageView shareGoogleButton;

    /**
     * Shared instance holding the share and premium flags; init reads them back to restore the
     * switch and icons.
     */
    private AppPreferences appPreferences = AppPreferences.getInstance();

    private OnCreateMediaListener onCreateMediaListener;

    /**
     * If this is never set, tapping next builds the Media and then drops it.
     */
    public void setOnCreateMediaListener(OnCreateMediaListener onCreateMediaListener) {
        this.onCreateMediaListener = onCreateMediaListener;
    }

    @Override
    protected String getTitle() {
        return super.getString(R.string.fragment_title_upload_media);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The header's right button is relabelled and becomes the only trigger for uploadMedia.
        ViewGroup buttonContainer = (ViewGroup) inflatTopToolbar(R.layout.header_with_right_button);
        Button btnNext = buttonContainer.findViewById(R.id.btn_right);
        btnNext.setText(R.string.next);
        btnNext.setOnClickListener(v -> uploadMedia());
    }

    @OnClick(R.id.btn_share_facebook)
    public void onClickButtonShareFacebook() {
        // The stored flag is flipped first and the icon redrawn from the stored value, so view and
        // preference cannot drift apart.
        appPreferences.setShareFacebook(!appPreferences.isShareFacebook());
        updateShareFacebookButton();
    }

    private void updateShareFacebookButton() {
        if (appPreferences.isShareFacebook()) {
            shareFacebookButton.setImageResource(R.drawable.ic_facebook_connect_on);
        }
        else {
            shareFacebookButton.setImageResource(R.drawable.ic_facebook_connect_off);
        }
    }

    @OnClick(R.id.btn_share_twitter)
    public void onClickButtonShareTwitter() {
        appPreferences.setShareTwitter(!appPreferences.isShareTwitter());
        updateShareTwitterButton();
    }

    private void updateShareTwitterButton() {
        if (appPreferences.isShareTwitter()) {
            shareTwitterButton.setImageResource(R.drawable.ic_twitter_connect_on);
        }
        else {
            shareTwitterButton.setImageResource(R.drawable.ic_twitter_connect_off);
        }
    }

    @OnClick(R.id.btn_share_google)
    public void onClickButtonShareGoogle() {
        appPreferences.setShareGoogle(!appPreferences.isShareGoogle());
        updateShareGoogleButton();
    }

    private void updateShareGoogleButton() {
        if (appPreferences.isShareGoogle()) {
            shareGoogleButton.setImageResource(R.drawable.ic_googleplus_connect_on);
        }
        else {
            shareGoogleButton.setImageResource(R.drawable.ic_googleplus_connect_off);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        String imagePath = getSelectedImagePath();
        ImageUtils.loadImage(getContext(), imagePath, mainImage);
        // The stored value is applied before the listener is attached, so restoring it neither
        // runs the level check nor rewrites the preference.
        premiumSwitch.setChecked(appPreferences.isSharePremium());
        premiumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // While the profile is still loading getCurrentUser is null, so turning premium on
                // is accepted and stored, and finishLoadingUserInfo re-checks it later. Example: a
                // level 3 user turns it on, gets the toast, and setChecked(false) fires this
                // listener again with false, which takes the else branch and stores false.
                if (isChecked && presenter.getCurrentUser() != null && presenter.getCurrentUser().getLevel() < 5) {
                    Toast.makeText(getContext(), getString(R.string.premium_require_level), Toast.LENGTH_SHORT).show();
                    premiumSwitch.setChecked(false);
                }
                else {
                    appPreferences.setSharePremium(isChecked);
                }
            }
        });
        // Icons come from stored preferences right away, before the profile request started below
        // completes and calls back finishLoadingUserInfo.
        updateShareFacebookButton();
        updateShareGoogleButton();
        updateShareTwitterButton();
        presenter.loadCurrentUser();
    }

    @Override
    public UploadEditorPresenter createPresenter() {
        return new UploadEditorPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_upload_editor;
    }

    /**
     * Needs arguments containing the key, since getString is called on the bundle directly; init
     * and uploadMedia each read it again.
     */
    private String getSelectedImagePath() {
        Bundle bundle = getArguments();
        return bundle.getString("selected_image_path");
    }

    private void uploadMedia() {
        Media media = new Media();
        media.setType(1L);
        // The switch state is stored as a long, converted by Utils.longValue.
        media.setIsPremium(Utils.longValue(premiumSwitch.isChecked()));
        media.setCaption(captionEditText.getText().toString());
        media.setFileUrl(getSelectedImagePath());

        if (onCreateMediaListener != null) {
            onCreateMediaListener.onCreateMedia(media);
        }
    }

    @Override
    public void finishLoadingUserInfo() {
        if (presenter.getCurrentUser().getLevel() < 5 && premiumSwitch.isChecked()) {
            Toast.makeText(getContext(), getString(R.string.premium_require_level), Toast.LENGTH_SHORT).show();
            premiumSwitch.setChecked(false);
            appPreferences.setSharePremium(premiumSwitch.isChecked());
        }
    }
}
