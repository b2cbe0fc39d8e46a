/*
 * Shows a user's profile summary in a popup: a blurred avatar background, avatar, name,
 * description, optional age, level, follower count and media count. The user comes from setUser
 * or, when none was set, from the "user" argument, and showUserInfo redraws once views are bound.
 * Tapping the card opens the full profile through MainActivity, closes the parent dialog and can
 * ask for the player to minimize. Tapping report lists ban reasons from the presenter and sends
 * the chosen one back to it.
 */
package com.solrovex.excluslive.fragment.userpopup.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.EmptyView;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.StringUtils;

import java.util.List;

public class UserInfoFragment extends AppFragment<EmptyView, UserInfoPresenter> {
    @BindView(R.id.image_background)
    ImageView backgroundImageView;
    @BindView(R.id.image_avatar)
    ImageView avatarImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_description)
    TextView descriptionTextView;
    @BindView(R.id.view_age_container)
    View ageContainer;
    @BindView(R.id.text_age)
    TextView ageTextView;
    @BindView(R.id.text_level)
    TextView levelTextView;
    @BindView(R.id.text_follower_count)
    TextView followerCountTextView;
    @BindView(R.id.text_photo_count)
    TextView photoCountTextView;

    /**
     * Must be non-null by the time showUserInfo or the click handlers run, as all of them
     * dereference it.
     */
    private User user;

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_popup_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Unlike the live popup, a user given through setUser before the view existed is kept and
        // the argument is only a fallback.
        if (user == null) user = (User) getArguments().getSerializable("user");

        showUserInfo();
    }

    /**
     * Returns while views are unbound; otherwise every field is redrawn from the current user.
     */
    private void showUserInfo() {
        if (backgroundImageView == null) return;
        ImageUtils.loadAndBlurImage(getContext(), user.getAvatarUrl(), backgroundImageView);
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarImageView);
        nameTextView.setText(user.getVerifiedName());
        descriptionTextView.setText(user.getShortDescription());
        // A birthday of 0 or less counts as unknown, so the whole age row is hidden rather than
        // showing an age.
        if (user.getBirthday() > 0) {
            ageTextView.setText(String.valueOf(user.getAge()));
            ageContainer.setVisibility(View.VISIBLE);
        } else {
            ageContainer.setVisibility(View.GONE);
        }
        levelTextView.setText(StringUtils.valueOf(user.getLevel()));
        followerCountTextView.setText(StringUtils.valueOf(user.getFanCount()));
        photoCountTextView.setText(StringUtils.valueOf(user.getMediaCount()));
    }

    public void setUser(User user) {
        this.user = user;
        showUserInfo();
    }

    @OnClick(R.id.layout_user_popup_info)
    public void onLayoutUserPopupInfoClicked() {
        // Card taps do nothing outside MainActivity, because the profile is opened through a
        // MainActivity cast below.
        if (isInCameraActivty()) {
            return;
        }
        // The "from_live_page" argument turns the card tap into a no-op.
        if (isFromLivePage()) return;
        ((MainActivity) getActivity()).showProfile(user.getId());
        dismissParentDialogFragment();

        if (shouldMinimizePlayer()) presenter.notifyMinimizeMediaPlayer();
    }

    @OnClick(R.id.image_report)
    public void onReportClicked() {
        // Reporting is skipped for the signed-in user's own profile.
        if (user.isMe()) {
            return;
        }

        report(user);
    }

    /**
     * True for any activity that is not a MainActivity, including when getActivity() returns null.
     */
    private boolean isInCameraActivty() {

        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            return false;
        }
        return true;
    }

    private void report(final User user) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.report_, user.getFullName());
        final List<BanReason> banReasons = presenter.getBanReasons();
        // reasons is filled in the same order as banReasons, so the tapped index `which` maps
        // straight back to its BanReason; with three reasons, tapping the second sends
        // banReasons.get(1).
        String[] reasons = new String[banReasons.size()];
        for (int i = 0; i < banReasons.size(); i++) {
            reasons[i] = banReasons.get(i).getDescription();
        }
        builder.setTitle(title).setItems(reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.report(user, banReasons.get(which));
            }
        });
        builder.create().show();
    }

    private boolean shouldMinimizePlayer() {
        return getArguments().getBoolean("minimize_media_player", false);
    }

    private boolean isFromLivePage() {
        // Missing argument means false, so taps go through by default.
        return getArguments().getBoolean("from_live_page");
    }

    private void dismissParentDialogFragment() {
        // Calls getParentFragment twice; only a DialogFragment parent is dismissed.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }
}
