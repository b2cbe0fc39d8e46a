/*
 * Shows a user's live stream inside a popup: the avatar, name and counts come from a User and a
 * Media, and the Media's HLS stream plays muted in a square player view. onViewCreated builds the
 * player first and then the view that renders it, because the view needs the player. It then reads
 * the user from the arguments and draws whatever data it has. setUser and setMedia can arrive
 * before or after the views exist; showMediaInfo skips drawing until binding has run. Avatar and
 * thumbnail clicks close the parent dialog and hand work on through the presenter's event bus.
 */
package com.solrovex.excluslive.fragment.userpopup.live;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daasuu.epf.EPlayerView;
import com.daasuu.epf.filter.BlurFilter;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.EmptyView;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

/**
 * Hosts one ExoPlayer and one EPlayerView. Both exist from onViewCreated until onDestroyView, and
 * every player call in between assumes they are non-null.
 */
public class UserLiveFragment extends AppFragment<EmptyView, UserLivePresenter> {
    @BindView(R.id.text_caption)
    TextView captionTextView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_view_count)
    TextView viewCountTextView;
    @BindView(R.id.text_like_count)
    TextView likeCountTextView;
    @BindView(R.id.image_thumbnail)
    ImageView thumbnailImageView;
    @BindView(R.id.image_avatar)
    ImageView avatarImageView;
    @BindView(R.id.view_premium_mask)
    PremiumMask premiumMask;
    @BindView(R.id.view_player)
    RelativeLayout playerView;
    /**
     * Set from the "user" argument on view creation, or later through setUser.
     */
    private User user;
    /**
     * Null until setMedia is called; while null the counts read "0" and no stream is loaded.
     */
    private Media media;
    SimpleExoPlayer mExoPlayer;
    EPlayerView ePlayerView;
    @Override
    public UserLivePresenter createPresenter() {
        return new UserLivePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_popup_live;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must run before initPlayerView, which attaches mExoPlayer to the new EPlayerView.
        initPlayer();
        initPlayerView();
        premiumMask.setBlurSource(view);
        // This overwrites any user passed to setUser before the view existed, so the argument
        // value wins at this point.
        user = (User) getArguments().getSerializable("user");
        // Any media given to setMedia before the view existed was only stored, because the binding
        // guard skipped drawing; it is drawn and started here.
        showMediaInfo();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (ePlayerView != null ) ePlayerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ePlayerView != null ) ePlayerView.onResume();
    }
    /**
     * Safe to call at any time: it returns early while the views are unbound. Each call with a
     * non-null media prepares the stream again through changeLiveStreamMedia.
     */
    private void showMediaInfo() {
        // viewCountTextView stands in for all bound views; it is null until ButterKnife.bind runs
        // in onViewCreated.
        if (viewCountTextView == null) return;

        if (user != null) {
            ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), thumbnailImageView);
            ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarImageView);
            nameTextView.setText(user.getVerifiedName());
        }

        // With no media yet, both counters show a literal "0" and the caption keeps its layout
        // text.
        if (media == null) {
            viewCountTextView.setText("0");
            likeCountTextView.setText("0");
        } else {
            captionTextView.setText(media.getCaption());
            viewCountTextView.setText(String.valueOf(media.getViewerCount()));
            likeCountTextView.setText(String.valueOf(media.getLikeCount()));
            changeLiveStreamMedia(media);
            premiumMask.setMedia(media);
        }

    }

    /**
     * Stores the user and redraws; before the view exists only the field changes.
     */
    public void setUser(User user) {
        this.user = user;
        showMediaInfo();
    }

    /**
     * Stores the media and, once the views are bound, starts its stream.
     */
    public void setMedia(Media media) {
        this.media = media;
        showMediaInfo();
    }

    /**
     * Builds a player with adaptive track selection based on measured bandwidth and default
     * buffering, muted from the start.
     */
    private void initPlayer() {
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);
        mExoPlayer.setVolume(0);
        // Forwards decoded video size and pixel ratio to ePlayerView so it can fit the frame. The
        // callback dereferences ePlayerView, which initPlayerView assigns right after this method.
        mExoPlayer.setVideoListener(new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                ePlayerView.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });
    }

    /**
     * Both sides use R.dimen.popup_width, so the player view is a square; for example, 300px gives
     * a 300x300 view centered in playerView.
     */
    public void initPlayerView() {
        int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_width);
        ePlayerView = new EPlayerView(getContext(), width, height);
        ePlayerView.setSimpleExoPlayer(mExoPlayer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ePlayerView.setLayoutParams(params);
        playerView.addView(ePlayerView);
        // Calls onResume once here because the fragment's own onResume may already have run, or
        // may run before ePlayerView exists.
        ePlayerView.onResume();
    }

    /**
     * Requires mExoPlayer and ePlayerView, so it is only valid between onViewCreated and
     * onDestroyView. It replaces the current source and starts playback as soon as the player is
     * ready.
     */
    public void changeLiveStreamMedia(Media m) {
        Log.d("change live stream", "url " + m.getFileUrl());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "yourApplicationName"), bandwidthMeter);
        HlsMediaSource videoSource =
                new HlsMediaSource(Uri.parse(m.getFileUrl()), dataSourceFactory, 1, null, null);
        mExoPlayer.prepare(videoSource);
        // Volume is set to 0 again on each new stream, so playback stays muted.
        mExoPlayer.setVolume(0);
        mExoPlayer.setPlayWhenReady(true);
        // The render filter is chosen from the media's isShouldHide flag each time the stream
        // changes.
        ePlayerView.setGlFilter(BlurFilter.create(m.isShouldHide()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback but keeps the player; it is released only in onDestroyView.
        mExoPlayer.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After release both references are nulled, so onPause and onResume skip the player view
        // through their null checks.
        Utils.releasePlayer(mExoPlayer);
        mExoPlayer = null;
        ePlayerView = null;
    }

    private boolean shouldMinimizePlayer() {
        // Missing argument means false, so no minimize event is posted by default.
        return getArguments().getBoolean("minimize_media_player", false);
    }

    @OnClick(R.id.image_avatar)
    public void onAvatarClicked() {
        ((MainActivity) getActivity()).showProfile(user.getId());
        // Dismissing before posting means the popup is already closing when the minimize event
        // goes out.
        dismissParentDialogFragment();

        // Posts only when the opener asked for it through the "minimize_media_player" argument.
        if (shouldMinimizePlayer()) presenter.notifyMinimizeMediaPlayer();
    }

    @OnClick(R.id.image_thumbnail)
    public void onMediaClicked() {
        // Clicks do nothing until setMedia has supplied a media.
        if (media == null) {
            return;
        }

        dismissParentDialogFragment();
        // Wraps this single media with list type SINGLE, and the presenter posts it as a
        // stream-change event.
        MediaParams mediaParams = new MediaParams(media, MediaListType.SINGLE);
        presenter.changeLiveStreamUrl(mediaParams);
    }

    /**
     * Only a DialogFragment parent is dismissed; when the fragment sits elsewhere this does
     * nothing.
     */
    private void dismissParentDialogFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DialogFragment) {
            ((DialogFragment) parentFragment).dismiss();
        }
    }
}
