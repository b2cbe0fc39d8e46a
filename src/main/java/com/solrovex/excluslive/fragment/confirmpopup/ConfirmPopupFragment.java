/*
 * Shows a confirmation popup for an action on a user. Its title, message, button labels and badge
 * icon come from a ConfirmationData, and any field left unset falls back to a per-ConfirmationType
 * default held in the maps below. Data first comes from the fragment arguments in onViewCreated
 * and can later be replaced through setData, which the presenter calls when a ConfirmEvent arrives
 * on the presenter bus. The positive button acts by type: unfollows go through the presenter,
 * unsubscribes go through IabUtil, and the dialog then closes. The negative button only closes it.
 */
package com.solrovex.excluslive.fragment.confirmpopup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppDialogFragment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.iap.IabUtil;
import com.solrovex.excluslive.view.RealtimeBlurView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfirmPopupFragment extends AppDialogFragment<ConfirmPopupView, ConfirmPopupPresenter>
        implements ConfirmPopupView {

    /**
     * These maps hold the per-type fallbacks used when the matching ConfirmationData field is
     * null, or, for icons, not positive. They stay null until initDefaultData runs from
     * onViewCreated.
     */
    private Map<ConfirmationType, String> defaultTitles;
    private Map<ConfirmationType, String> defaultMessages;
    private Map<ConfirmationType, String> defaultPositiveTexts;
    private Map<ConfirmationType, String> defaultNegativeTexts;
    private Map<ConfirmationType, Integer> defaultIcons;

    @BindView(R.id.image_avatar)
    ImageView avatarImageView;
    @BindView(R.id.image_badge)
    ImageView badgeImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_message)
    TextView messageTextView;
    @BindView(R.id.btn_positive)
    Button positiveButton;
    @BindView(R.id.btn_negative)
    Button negativeButton;
    @BindView(R.id.view_blur)
    RealtimeBlurView blurView;
    @BindView(R.id.image_background)
    ImageView backgroundImageView;

    private User user;
    private ConfirmationData confirmationData;

    private IabUtil iabUtil;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_confirm_popup;
    }

    /**
     * Reads string resources, so the fragment must be attached to a context. All five types get an
     * entry in every map, so the Integer icon lookup never comes back null for a known type.
     * FREE_STYLE gets -1, which means it shows no badge unless the data supplies one.
     */
    private void initDefaultData() {
        defaultTitles = new HashMap<>();
        defaultTitles.put(ConfirmationType.UNFOLLOW, getString(R.string.confirm_title_unfollow));
        defaultTitles.put(ConfirmationType.UNSUBSCRIBE, getString(R.string.confirm_title_unsubscribe));
        defaultTitles.put(ConfirmationType.SUBSCRIBE_LIVE, getString(R.string.confirm_title_subscribe_live));
        defaultTitles.put(ConfirmationType.SUBSCRIBE_CONTENT, getString(R.string.confirm_title_subscribe_content));
        defaultTitles.put(ConfirmationType.FREE_STYLE, getString(R.string.confirm_title_freestyle));

        defaultMessages = new HashMap<>();
        defaultMessages.put(ConfirmationType.UNFOLLOW, getString(R.string.confirm_message_unfollow));
        defaultMessages.put(ConfirmationType.UNSUBSCRIBE, getString(R.string.confirm_message_unsubscribe));
        defaultMessages.put(ConfirmationType.SUBSCRIBE_LIVE, getString(R.string.confirm_message_subscribe));
        defaultMessages.put(ConfirmationType.SUBSCRIBE_CONTENT, getString(R.string.confirm_message_subscribe));
        defaultMessages.put(ConfirmationType.FREE_STYLE, getString(R.string.confirm_message_freestyle));

        defaultPositiveTexts = new HashMap<>();
        defaultPositiveTexts.put(ConfirmationType.UNFOLLOW, getString(R.string.confirm_positive_text_unfollow));
        defaultPositiveTexts.put(ConfirmationType.UNSUBSCRIBE, getString(R.string.confirm_positive_text_unsubscribe));
        defaultPositiveTexts.put(ConfirmationType.SUBSCRIBE_LIVE, getString(R.string.confirm_positive_text_subscribe));
        defaultPositiveTexts.put(ConfirmationType.SUBSCRIBE_CONTENT,
                getString(R.string.confirm_positive_text_subscribe));
        defaultPositiveTexts.put(ConfirmationType.FREE_STYLE, getString(R.string.confirm_positive_text_freestyle));

        defaultNegativeTexts = new HashMap<>();
        defaultNegativeTexts.put(ConfirmationType.UNFOLLOW, getString(R.string.cancel));
        defaultNegativeTexts.put(ConfirmationType.UNSUBSCRIBE, getString(R.string.cancel));
        defaultNegativeTexts.put(ConfirmationType.SUBSCRIBE_LIVE, getString(R.string.cancel));
        defaultNegativeTexts.put(ConfirmationType.SUBSCRIBE_CONTENT, getString(R.string.cancel));
        defaultNegativeTexts.put(ConfirmationType.FREE_STYLE, getString(R.string.cancel));

        defaultIcons = new HashMap<>();
        defaultIcons.put(ConfirmationType.UNFOLLOW, R.drawable.ic_unfollow);
        defaultIcons.put(ConfirmationType.UNSUBSCRIBE, R.drawable.ic_unfollow);
        defaultIcons.put(ConfirmationType.SUBSCRIBE_LIVE, R.drawable.ic_subscribe);
        defaultIcons.put(ConfirmationType.SUBSCRIBE_CONTENT, R.drawable.ic_subscribe);
        defaultIcons.put(ConfirmationType.FREE_STYLE, -1);
    }

    /**
     * Optional. If this is set before the positive click, an UNSUBSCRIBE calls unsubscribe on this
     * instance instead of building a new one from the "iap_id" argument.
     */
    public void setIabUtil(IabUtil iabUtil) {
        this.iabUtil = iabUtil;
    }

    @Override
    public ConfirmPopupPresenter createPresenter() {
        return new ConfirmPopupPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The defaults have to exist before the two update calls below read them.
        initDefaultData();
        blurView.setBlurSource(backgroundImageView);
        // Expects Serializable "user" and "confirmation_data" arguments. confirmationData must be
        // present because updateButtonsText reads its fields, while a null user only skips the
        // user info.
        Bundle bundle = getArguments();
        user = (User) bundle.getSerializable("user");
        confirmationData = (ConfirmationData) bundle.getSerializable("confirmation_data");
        updateButtonsText();
        updateUserInfo();
    }

    /**
     * Replaces what the popup shows after it has been created. It relies on the bound views and
     * default maps from onViewCreated.
     */
    @Override
    public void setData(User user, ConfirmationData confirmationData) {
        this.user = user;
        this.confirmationData = confirmationData;
        updateButtonsText();
        updateUserInfo();
    }

    /**
     * SUBSCRIBE_LIVE, SUBSCRIBE_CONTENT and FREE_STYLE take no action here. Every type still
     * dismisses the dialog after the switch.
     */
    @OnClick(R.id.btn_positive)
    public void onPositiveButtonClicked() {
        switch (confirmationData.type) {
            case UNFOLLOW:
                presenter.unfollow(user);
                break;
            case UNSUBSCRIBE:
                if (iabUtil != null) {
                    iabUtil.unsubscribe();
                } else {
                    // With no injected IabUtil, this creates one, stores it in the field and
                    // unsubscribes using the "iap_id" argument.
                    iabUtil = new IabUtil();
                    String iapId = getArguments().getString("iap_id");
                    iabUtil.unsubscribeWithIapId(iapId);
                }
                break;
            case SUBSCRIBE_LIVE:
                break;
            case SUBSCRIBE_CONTENT:
                break;
            case FREE_STYLE:
                break;
            default:
                break;
        }
        dismiss();
    }

    @OnClick(R.id.btn_negative)
    public void onNegativeClicked() {
        dismiss();
    }

    /**
     * An explicit text always wins and only a null falls back to the type default, so an empty
     * string gives a blank button.
     */
    private void updateButtonsText() {
        String positiveText = confirmationData.positiveText;
        if (positiveText == null) {
            positiveText = defaultPositiveTexts.get(confirmationData.type);
        }
        positiveButton.setText(positiveText);

        String negativeText = confirmationData.negativeText;
        if (negativeText == null) {
            negativeText = defaultNegativeTexts.get(confirmationData.type);
        }
        negativeButton.setText(negativeText);
    }

    /**
     * Title and message are used as format strings with the user's full name as the only argument.
     * For example, a custom title "Unfollow %s?" becomes "Unfollow " plus the name plus "?".
     */
    private void updateUserInfo() {
        if (user == null) {
            return;
        }
        // The avatar is loaded twice: once into the background image, which the blur view uses as
        // its source, and once into the visible avatar.
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), backgroundImageView);
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarImageView);

        String title = confirmationData.title;
        if (title == null) {
            title = defaultTitles.get(confirmationData.type);
        }
        titleTextView.setText(String.format(title, user.getFullName()));

        String message = confirmationData.message;
        if (message == null) {
            message = defaultMessages.get(confirmationData.type);
        }
        messageTextView.setText(String.format(message, user.getFullName()));

        // An iconId of zero or less means none was given, so the type default is used instead. A
        // default of -1 (FREE_STYLE) leaves the badge image untouched.
        int iconId = confirmationData.iconId;
        if (iconId <= 0) {
            iconId = defaultIcons.get(confirmationData.type);
        }
        if (iconId > 0) {
            badgeImageView.setImageResource(iconId);
        }
    }

    /**
     * Serializable so that it can travel in the fragment arguments. Every field except type is
     * optional and falls back to a default, and iconId starts at -1 to mean unset.
     */
    public static class ConfirmationData implements Serializable {
        public int iconId = -1;
        public String title;
        public ConfirmationType type = ConfirmationType.FREE_STYLE;
        public String positiveText;
        public String negativeText;
        public String message;

        public ConfirmationData(ConfirmationType type) {
            this.type = type;
        }
    }

    public enum ConfirmationType {
        UNFOLLOW,
        UNSUBSCRIBE,
        SUBSCRIBE_LIVE,
        SUBSCRIBE_CONTENT,
        FREE_STYLE
    }
}
