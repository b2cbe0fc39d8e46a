/*
 * Drives the streamer's live settings panel. It shows banned and muted viewer counts, and tapping
 * a count or its icon clears that list. A slider edits the top-fan token threshold, and a button
 * switches the stream to premium. Counts and the user arrive asynchronously from the presenter,
 * media is pushed in through setMedia, and stream stats come in through updateStreamStats. The
 * slider value is written back through the presenter only in onPause, and only when it differs
 * from the presenter's current threshold.
 */
package com.solrovex.excluslive.fragment.camera.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.util.Utils;

import io.apptik.widget.MultiSlider;

public class LiveSettingFragment extends AppFragment<LiveSettingView, LiveSettingPresenter>
        implements LiveSettingView, MultiSlider.OnThumbValueChangeListener {

    /**
     * Floor of the threshold in slider units: thumb value 0 maps to (0 + 10) * 100 = 1000 tokens.
     */
    private static final int MIN_TOP_FAN_REQUIREMENT = 10;

    @BindView(R.id.text_banned_count)
    TextView bannedCountTextView;

    @BindView(R.id.text_muted_count)
    TextView mutedCountTextView;

    @BindView(R.id.text_token_count)
    TextView tokenCountTextView;

    @BindView(R.id.seek_bar_token_count)
    MultiSlider tokenCountSeekBar;

    @BindView(R.id.btn_close)
    View closeButton;

    @BindView(R.id.btn_start_premium)
    View startPremiumButton;
    private Media media;
    private User user;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.getSettings();
        presenter.getCurrentUser();
        // The two fetches above complete later, so this first pass uses the stored threshold and,
        // with media still null, hides the premium button.
        updateSettings();

        tokenCountSeekBar.setOnThumbValueChangeListener(this);
        tokenCountSeekBar.setMin(0);
        // The range 0..990 spans thresholds from 1000 to (990 + 10) * 100 = 100000 tokens.
        tokenCountSeekBar.setMax(1000 - MIN_TOP_FAN_REQUIREMENT);
    }

    @Override
    public LiveSettingPresenter createPresenter() {
        return new LiveSettingPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_setting;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only on change, so opening and closing the panel without moving the slider sends
        // no request.
        if(getNewTopFranRequirement() != presenter.getTopFanRequirement()) {
            presenter.saveTopFanRequirement(getNewTopFranRequirement());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showBannedCount(long bannedCount) {
        bannedCountTextView.setText(String.valueOf(bannedCount));
    }

    @Override
    public void showMutedCount(long mutedCount) {
        mutedCountTextView.setText(String.valueOf(mutedCount));
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void updateStreamStats(StreamStats stats) {
        // Assumes setMedia ran before stats arrive, since media is dereferenced without a check.
        media.setIsPremium(Utils.longValue(stats.isPremiumStream()));
        updateSettings();
    }

    @OnClick(R.id.text_banned_count)
    public void onBannedTextClick() {
        onBanClick();
    }

    @OnClick(R.id.image_banned)
    public void onBannedImageClick() {
        onBanClick();
    }

    private void onBanClick() {
        presenter.unbanAll();
    }

    @OnClick(R.id.text_muted_count)
    public void onMutedTextClick() {
        onMuteClick();
    }

    @OnClick(R.id.image_muted)
    public void onMutedImageClick() {
        onMuteClick();
    }

    private void onMuteClick() {
        presenter.unmuteAll();
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick() {
        getCameraActivity().hideSettingPage();
    }

    private void updateSettings() {
        // Inverse of getNewTopFranRequirement: 5000 tokens gives 5000 / 100 - 10 = 40, and integer
        // division drops any remainder under 100 tokens.
        tokenCountSeekBar.getThumb(0).setValue((int)(presenter.getTopFanRequirement() / 100 - MIN_TOP_FAN_REQUIREMENT));
        tokenCountTextView.setText(Utils.formatTokens(presenter.getTopFanRequirement()) + "+");
        // The button shows only once media is known and not premium; INVISIBLE rather than GONE
        // keeps its space in the layout.
        if(media != null && !Utils.booleanValue(media.getIsPremium())) {
            startPremiumButton.setVisibility(View.VISIBLE);
        } else {
            startPremiumButton.setVisibility(View.INVISIBLE);
        }
    }

    private long getNewTopFranRequirement() {
        // Thumb 40 yields (40 + 10) * 100 = 5000 tokens.
        return (tokenCountSeekBar.getThumb(0).getValue() + MIN_TOP_FAN_REQUIREMENT) * 100;
    }

    private CameraActivity getCameraActivity() {
        return (CameraActivity) getActivity();
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int newValue) {
        // Only refreshes the label while dragging; nothing is sent until onPause.
        long tokens = getNewTopFranRequirement();
        tokenCountTextView.setText(Utils.formatTokens(tokens) + "+");
    }

    public void setMedia(Media media) {
        // updateSettings touches bound views, so this must run after onViewCreated.
        this.media = media;
        updateSettings();
    }

    @OnClick(R.id.btn_start_premium)
    public void onStartPremiumClicked() {
        // While the user has not loaded (null), the level check is skipped and the switch goes
        // ahead.
        if (user != null && !user.canEnablePremiumStream()) {
            Toast.makeText(getContext(), R.string.premium_require_level, Toast.LENGTH_SHORT).show();
            return;
        }
        getCameraActivity().switchStreamToPremium();
    }
}
