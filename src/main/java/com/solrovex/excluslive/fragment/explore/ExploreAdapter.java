/*
 * Feeds a list of Media into a recycler view where position 0 is a header holding a banner image,
 * a tab bar and a muted HLS video player drawn through a blur filter, and every later position is
 * a media card. The host must call initPlayer before the header view is created, because creating
 * the header builds the EPlayerView and hands it whatever player is current. Each header bind
 * attaches that single player view once, restores the last selected tab, and either plays item 0
 * or stops the player. setItems stops playback before the list is replaced, and releasePlayer
 * frees the player for good.
 */
package com.solrovex.excluslive.fragment.explore;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daasuu.epf.EPlayerView;
import com.daasuu.epf.filter.BlurFilter;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import java.util.List;

public class ExploreAdapter extends AppListAdapter<Media> {

    /**
     * Re-read from the header view on every header bind; it receives the shared EPlayerView.
     */
    RelativeLayout playerContainer;

    /**
     * Created by initPlayer and set to null by releasePlayer; the header plays through it and the
     * EPlayerView renders it.
     */
    SimpleExoPlayer player;
    EPlayerView ePlayerView;
    /**
     * Kept after initPlayerView so changeLiveStreamMedia can switch the blur for each media it
     * plays.
     */
    BlurFilter blurFilter;

    /**
     * Set by the host and added to the tab bar on each header bind.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener;

    private String exploreBannerUrl;

    /**
     * Applied by each changeLiveStreamMedia; resumeTopMedia turns playback on regardless of this
     * flag.
     */
    private boolean playWhenReady = true;
    /**
     * Tab index re-selected whenever the header is bound again, so a recycled header keeps the
     * user's tab; starts at the first tab.
     */
    private int lastSelectedTab = 0;


    public void setExploreBannerUrl(String exploreBannerUrl) {
        this.exploreBannerUrl = exploreBannerUrl;
    }

    public void setTabSelectedListener(TabLayout.OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public ExploreAdapter(Context context) {
        super(context);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_explore;
                break;
            case VIEW_TYPE_TOP_MEDIA:
                layoutId = R.layout.item_recyclerview_explore_top;
                // A new EPlayerView is built each time a header view is created, and it takes the
                // current player field, so initPlayer has to run first.
                initPlayerView();
                break;
            default:
                layoutId = 0;
        }

        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Sits in the same switch as the inherited view types, so its value must differ from theirs;
     * getItemViewType returns it for position 0 only.
     */
    protected static final int VIEW_TYPE_TOP_MEDIA = 2;

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        // Media can be null for the header, because the list may be empty while one row is still
        // shown; only the header path checks for it.
        Media media = getItem(position);
        int viewType = getItemViewType(position);
        // The header binds its own banner, tabs and player, then falls through and fills the same
        // info views as a card, using item 0.
        if (viewType == VIEW_TYPE_TOP_MEDIA) {
            bindTopMediaView(holder);
            // Hide media info when there is no item
            holder.getView(R.id.view_media_info).setVisibility(media == null ? View.INVISIBLE : View.VISIBLE);
            if (media == null) {
                return;
            }
        }

        TextView captionTxt = (TextView) holder.getView(R.id.text_caption);
        TextView nameTxt = (TextView) holder.getView(R.id.text_name);
        TextView viewTxt = (TextView) holder.getView(R.id.text_view_count);
        TextView likeTxt = (TextView) holder.getView(R.id.text_like_count);
        ImageView imageView = (ImageView) holder.getView(R.id.image_thumbnail);
        ImageView avatar = (ImageView) holder.getView(R.id.image_avatar);
        PremiumMask premiumMask = (PremiumMask) holder.getView(R.id.view_premium_mask);
        ImageView imgLive = (ImageView) holder.getView(R.id.image_live);
        ImageView imgPlay = (ImageView) holder.getView(R.id.image_play);

        // Both loads dereference media.getUser(), so every non-header item must have a user.
        ImageUtils.loadImage(holder.getView().getContext(),media.getThumbnailUrl(), imageView);
        ImageUtils.loadAvatar(holder.getView().getContext(),media.getUser().getAvatarUrl(), avatar);

        captionTxt.setText(media.getCaption());
        nameTxt.setText(media.getUser().getVerifiedName());
        viewTxt.setText(String.valueOf(media.getViewerCount()));
        likeTxt.setText(String.valueOf(media.getLikeCount()));
        premiumMask.setMedia(media);
        // INVISIBLE rather than GONE keeps each badge's space, so cards line up whether or not the
        // icon shows.
        imgLive.setVisibility(media.getType() == Constant.MediaType.STREAMING ? View.VISIBLE : View.INVISIBLE);
        imgPlay.setVisibility((media.getType() == Constant.MediaType.VIDEO) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds a player whose video track is picked adaptively from measured bandwidth, starts it
     * muted, and forwards video size changes to the EPlayerView so the render surface can match
     * the stream's shape.
     */
    public void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);
        player.setVolume(0f);

        player.setVideoListener(new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // ePlayerView must already exist when the first frame size is reported; it is
                // created when the header view is created.
                ePlayerView.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });
    }

    /**
     * Sizes the render view to the full screen and pushes it down by a third of the screen height;
     * with a 1920-pixel-tall screen the top margin is 640.
     */
    public void initPlayerView() {
        int width = ViewUtils.getScreenWidth();
        int height = ViewUtils.getScreenHeight();
        ePlayerView = new EPlayerView(getContext(), width, height);
        ePlayerView.setSimpleExoPlayer(player);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = height / 3;
        ePlayerView.setLayoutParams(params);

        blurFilter = BlurFilter.create(false);
        ePlayerView.setGlFilter(blurFilter);
    }

    /**
     * Switches the header video to a media: sets blur from isShouldHide, builds an HLS source from
     * the file URL, prepares the player (replacing any earlier source), keeps it muted and applies
     * playWhenReady. Needs both player and blurFilter set, so it cannot run after releasePlayer.
     */
    public void changeLiveStreamMedia(Media media) {
        blurFilter.setBlur(media.isShouldHide());
        Log.d("change live stream", "url " + media.getFileUrl());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "yourApplicationName"), bandwidthMeter);
        // ExoPlayer's HLS source with a minimum loadable retry count of 1 and no event handler or
        // listener.
        HlsMediaSource videoSource = new HlsMediaSource(Uri.parse(media.getFileUrl()), dataSourceFactory, 1, null, null);
        player.prepare(videoSource);
        // Muted again after prepare so the header preview stays silent.
        player.setVolume(0f);
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Binds the header row and restarts the top video each time it runs.
     */
    private void bindTopMediaView(BaseListAdapter.ViewHolder holder){
        ImageView topImageView = (ImageView)holder.getView(R.id.image_banner);

        // Binding banner view
        ImageUtils.loadImage(getContext(),exploreBannerUrl, topImageView);

        TabLayout tabLayout = (TabLayout) holder.getView(R.id.explore_tab_bar);
        ViewUtils.initTabLayout(tabLayout);
        // The stored tab is selected before this bind adds its listeners, so restoring it does not
        // send a tab change to the host's listener from this bind.
        tabLayout.getTabAt(this.lastSelectedTab).select();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Records the chosen index so the next bind restores it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                lastSelectedTab = tab.getPosition();
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        playerContainer = (RelativeLayout)holder.getView().findViewById(R.id.view_player_container);
        // The one EPlayerView is added only when it has no parent; adding a view that already has
        // a parent throws IllegalStateException on Android.
        if(ePlayerView.getParent() == null){
            playerContainer.addView(ePlayerView);
        }

        // Get media at first position
        Media media = this.getItem(0);
        if(media != null){
            // Play the first media
            changeLiveStreamMedia(media);
        }
        else {
            // Stop player if no media available
            player.stop();
        }

    }

    /**
     * Pauses only the render view; the player is not paused here. Safe to call before any header
     * exists.
     */
    public void pauseTopMedia(){
        if(ePlayerView != null){
            ePlayerView.onPause();
        }
    }

    /**
     * Forces the player to play even when playWhenReady was set to false, then resumes rendering.
     */
    public void resumeTopMedia(){
        if(ePlayerView != null){
            if(player != null && !player.getPlayWhenReady()){
                player.setPlayWhenReady(true);
            }
            ePlayerView.onResume();
        }
    }

    /**
     * Clearing the field lets the null checks elsewhere skip the released player.
     */
    public void releasePlayer() {
        if (player != null) {
            Utils.releasePlayer(player);
            player = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when the list is empty, which is why bindView must allow a
        // null media there.
        if(position == 0){
            return VIEW_TYPE_TOP_MEDIA;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setItems(List<Media> items) {
        // stop player when reset items
        if (player != null) {
            // Stops the old stream; the next header bind plays the new item 0.
            player.stop();
        }
        // set new items
        super.setItems(items);
    }

    @Override
    public int getItemCount() {
        // Keeps the header row visible with no data: 0 items give 1 row, 10 items give 10 rows
        // with item 0 doubling as the header.
        return Math.max(super.getItemCount(), 1);
    }

}
