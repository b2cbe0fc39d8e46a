/*
 * Side-menu screen that shows the signed-in user's avatar, name, level, trophy, token and ruby
 * counts, progress toward the next level and a QR code of the user id, plus menu entries that
 * close the navigation drawer and open other screens. Once the view is created it asks the
 * presenter to load the user. The presenter answers by calling setData and then showContent, which
 * reads the stored user and fills every view. Level thresholds come synchronously from the
 * presenter's getLevel, and the QR code is drawn pixel by pixel into a bitmap. Two buttons toggle
 * the QR overlay between visible and invisible.
 */
package com.solrovex.excluslive.fragment.menu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

public class MenuFragment extends AppFragment<MenuView, MenuPresenter> implements MenuView {

    @BindView(R.id.image_background)
    ImageView backgroundImageView;

    @BindView(R.id.image_avatar)
    ImageView avatarImageView;

    @BindView(R.id.text_name)
    TextView nameTextView;

    @BindView(R.id.text_level)
    TextView levelTextView;

    @BindView(R.id.text_menu_trophies)
    TextView trophiesTextView;

    @BindView(R.id.text_menu_token)
    TextView tokenCountTextView;

    @BindView(R.id.text_menu_rubies)
    TextView rubiesCountTextView;

    @BindView(R.id.text_menu_level)
    TextView menuLevelTextView;

    @BindView(R.id.text_menu_level_info)
    TextView levelInfoTextView;

    @BindView(R.id.image_view_avatar)
    ImageView avatarQRCodeImageView;

    @BindView(R.id.image_view_qr_code)
    ImageView qrCodeImageView;

    @BindView(R.id.layout_qr_code)
    LinearLayout qrCodeLayout;

    @BindView(R.id.view_progress_background)
    View progressBackgroundView;

    @BindView(R.id.view_progress)
    View progressView;

    @BindView(R.id.view_user_info_content)
    View userInfoContent;

    /**
     * Last user passed in by setData; showContent reads it, so setData must run first, as the
     * presenter does.
     */
    private User user;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces only the top padding with the status bar height so the header content sits
        // below the status bar; left, right and bottom padding keep their layout values.
        userInfoContent.setPadding(userInfoContent.getPaddingLeft(),
                ViewUtils.getStatusBarHeight(getActivity()),
                userInfoContent.getPaddingRight(),
                userInfoContent.getPaddingBottom());
        // Starts the load at once; the views stay unfilled until the presenter's result arrives.
        updateData();
    }

    @Override
    public MenuPresenter createPresenter() {
        // The presenter is handed the presenter bus from EventBusFactory.
        return new MenuPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void setData(User user) {
        this.user = user;
    }

    @Override
    public void showContent() {
        // The same avatar URL goes into the header background, the avatar and the avatar on the QR
        // overlay.
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), backgroundImageView);
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarImageView);
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarQRCodeImageView);
        nameTextView.setText(user.getVerifiedName());
        levelTextView.setText(getString(R.string.LEVEL, user.getLevel()));
        // Text passes through Html.fromHtml so any markup in the string resources is rendered
        // rather than shown literally.
        trophiesTextView.setText(Html.fromHtml(getString(R.string.main_menu_trophies, user.getTrophyCount())));
        String tokens = Utils.formatTokens(user.getBalance());
        tokenCountTextView.setText(Html.fromHtml(getString(R.string.main_menu_tokens, tokens)));
        // balance2 is formatted with the same token formatter as balance.
        String rubies = Utils.formatTokens(user.getBalance2());
        rubiesCountTextView.setText(Html.fromHtml(getString(R.string.main_menu_rubies, rubies)));

        long userLevel = user.getLevel();
        menuLevelTextView.setText(getString(R.string.main_menu_level, userLevel));
        // The next level's threshold minus the current level's threshold is the full span of the
        // progress bar.
        Level nextLevel = presenter.getLevel(userLevel + 1);
        Level currentLevel = presenter.getLevel(userLevel);
        // Example: exp 150, current threshold 100, next threshold 300 gives (150-100)/(300-100) =
        // 0.25. The float cast keeps the quotient fractional when the thresholds are integers.
        float percent = (user.getExp() - currentLevel.getExp()) / (float)(nextLevel.getExp() - currentLevel.getExp());
        updateLevelProgress(percent);
        // Remaining exp is the next threshold minus the user's exp (300-150 = 150 in the example),
        // shown with the next level's id.
        levelInfoTextView.setText(getString(R.string.main_menu_exp_to_level,
                nextLevel.getExp() - user.getExp(),
                nextLevel.getId()));

        // The QR code is rebuilt on every refresh.
        generateMyQRCode();
    }

    /**
     * Encodes the user id as a decimal string into a QR matrix requested at 200x200, then copies
     * the matrix into a bitmap.
     */
    private void generateMyQRCode() {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(String.valueOf(user.getId()), BarcodeFormat.QR_CODE, 200, 200);
            // Dimensions are read back from the matrix rather than assumed to be 200.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for black and white modules.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set bits become black pixels and clear bits white.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrCodeImageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            // If encoding fails, the trace is printed and the image view keeps whatever bitmap it
            // had.
            e.printStackTrace();
        }
    }

    /**
     * Sizes the filled bar as a fraction of the background bar's current width; 0.25 of a
     * 400-pixel background gives 100 pixels.
     */
    private void updateLevelProgress(float percent) {
        // The cast requires progressView's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        params.width = (int) (progressBackgroundView.getWidth() * percent);
        progressView.setLayoutParams(params);
    }

    /**
     * Each menu handler closes the drawer before it navigates.
     */
    @OnClick(R.id.view_user_info)
    public void onUserInfoClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showMyProfile();
    }

    @OnClick(R.id.menu_trophies)
    public void onTrophiesClick() {
    }

    @OnClick(R.id.menu_tokens)
    public void onTokenClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showTokensFragment();
    }

    @OnClick(R.id.menu_rubies)
    public void onRubiesClick() {
        getMainActivity().closeNavigationDrawer();
        ExclusivApplication.showCashoutActivity(getMainActivity());
    }

    @OnClick(R.id.menu_level)
    public void onLevelClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showMyLevel();
    }

    @OnClick(R.id.menu_leaderboard)
    public void onLeaderboardClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showLeaderboard();
    }

    @OnClick(R.id.menu_fan_leaderboard)
    public void onFanLeaderboardClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showFanLeaderboard();
    }

    @OnClick(R.id.menu_followings)
    public void onFollowingsClick() {
        getMainActivity().closeNavigationDrawer();
        // Passes the signed-in user's id, so the list shown is that user's own followings.
        getMainActivity().showFollowingFragment(getMainActivity().getCurrentUserId());
    }

    @OnClick(R.id.menu_settings)
    public void onSettingsClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showSettings();
    }

    @OnClick(R.id.menu_supscriptions)
    public void onSubscriptionClick() {
        getMainActivity().closeNavigationDrawer();
        getMainActivity().showSubscription();
    }

    /**
     * Public so the menu can be refreshed from outside; each call starts a new request.
     */
    public void updateData() {
        presenter.loadData();
    }

    @OnClick(R.id.btn_done)
    public void onDoneClicked() {
        // INVISIBLE hides the overlay but keeps its place in the layout.
        qrCodeLayout.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btn_qr_code)
    public void qrCodeClicked() {
        qrCodeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_menu;
    }
}
