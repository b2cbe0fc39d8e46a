/*
 * Plays media in a full-screen player and keeps an overlay page in step with it. onViewCreated
 * builds an ExoPlayer and an EPlayerView carrying a blur filter. changeMedia, called through
 * LivestreamView, reuses or swaps the overlay page, shows the thumbnail, prepares an HLS source
 * for the file URL and sets the blur through updatePremiumMask. DragLayout gestures become
 * presenter calls, and the presenter in turn sets which neighbours the layout may swipe to and
 * which images they show. Mute, ban, stats and subscription updates go to the current
 * ViewerPageFragment or to the blur, and stopPlay resets the player and page between media.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.draggable.DragLayout;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage.VideoFragment;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage.ViewerPageFragment;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import java.util.List;

/**
 * Full-screen player inside MainActivity's DragLayout. It plays the current media of
 * LiveStreamPresenter and puts the overlay page (ViewerPageFragment for lives, VideoFragment for
 * videos) into the layout's media viewer container.
 */
public class LivestreamFragment extends AppFragment<LivestreamView, LiveStreamPresenter> implements LivestreamView {
    /**
     * Set by setDragLayout; minimizeLiveStream and the prev/next setters use it, so it must be set
     * before the presenter calls them.
     */
    private DragLayout dragLayout;
    /**
     * Starts true and follows the DragLayout size callbacks; onSizeChanging leaves it unchanged.
     */
    private boolean isMaximized = true;

    private ViewGroup playerContainer;
    private ImageView thumbnailImageView;
    private PremiumMask premiumMask;
    private SimpleExoPlayer player;
    private EPlayerView ePlayerView;
    /**
     * Kept so that updatePremiumMask can switch blur on the live filter without rebuilding the
     * view.
     */
    private BlurFilter blurFilter;

    /**
     * Overlay page in view_media_viewer_container and the media it was made for.
     */
    private AppFragment currentPage;
    /**
     * Compared by id in changeMedia to decide whether the overlay page must be rebuilt; stopPlay
     * clears it.
     */
    private Media pageMedia;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_livestream;
    }

    @Override
    public LiveStreamPresenter createPresenter() {
        return new LiveStreamPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerContainer = (ViewGroup) view.findViewById(R.id.view_player);
        thumbnailImageView = (ImageView) view.findViewById(R.id.image_thumbnail);
        premiumMask = (PremiumMask) view.findViewById(R.id.view_premium_mask);
        // The player container becomes the mask's blur source before any media arrives.
        premiumMask.setBlurSource(playerContainer);
        // initPlayer must run first, because initPlayerView hands the player to the EPlayerView.
        initPlayer();
        initPlayerView();
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Track selection adapts to the bandwidth the meter measures.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, new DefaultLoadControl());
        player.setVideoListener(new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Size changes are forwarded so the EPlayerView can lay out its rendering for the
                // video's dimensions.
                ePlayerView.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void onRenderedFirstFrame() {
                // The thumbnail covers the player until the stream shows its first frame.
                thumbnailImageView.setVisibility(View.GONE);
            }
        });
    }

    private void initPlayerView() {
        ePlayerView = new EPlayerView(getContext(), ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
        ePlayerView.setSimpleExoPlayer(player);
        ePlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blurFilter = BlurFilter.create(false);
        ePlayerView.setGlFilter(blurFilter);
        playerContainer.addView(ePlayerView);
        ePlayerView.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null before onViewCreated and after onDestroyView, so the guard skips it in
        // those phases.
        if (ePlayerView != null) ePlayerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ePlayerView != null) ePlayerView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are nulled after release, so stopPlay and the pause and resume guards treat
        // the player as gone.
        Utils.releasePlayer(player);
        player = null;
        ePlayerView = null;
    }

    /**
     * Called by MainActivity before this fragment is attached, so the listeners reach the presenter
     * only when the gestures happen.
     */
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
        dragLayout.setStreamChangedListener(new DragLayout.StreamChangedListener() {
            @Override
            public void onNextStream() {
                presenter.onNextStream();
            }

            @Override
            public void onPrevStream() {
                presenter.onPrevStream();
            }

            @Override
            public void onCloseStream() {
                presenter.onCloseStream();
            }
        });
        dragLayout.setSizeChangedListener(new DragLayout.SizeChangedListener() {
            @Override
            public void onSizeChanging() {
            }

            @Override
            public void onMaximized() {
                isMaximized = true;
            }

            @Override
            public void onMinimized() {
                isMaximized = false;
                // Maximizing locks the drawer; a minimized player leaves the app usable.
                getMainActivity().unlockDrawerLayout();
            }
        });
    }

    /**
     * Reports the last size callback; it stays true until the first onMinimized.
     */
    public boolean isInMaximizedState() {
        return isMaximized;
    }

    /**
     * Stops playback and drops the overlay page; the next ChangeLiveStreamEvent builds a new one.
     */
    public void stopPlay() {
        if (player != null) {
            // The player is null once the view is destroyed; stopPlay then only resets the page
            // and pageMedia.
            player.stop();
        }
        if (currentPage != null) {
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state, where commit would throw.
            getFragmentManager().beginTransaction().remove(currentPage).commitAllowingStateLoss();
            currentPage = null;
        }
        // Clearing pageMedia makes the next changeMedia rebuild the page, even for the same media
        // id.
        pageMedia = null;
    }

    /**
     * The overlay page handles back first (item selector, share menu).
     */
    @Override
    public boolean onBackPressed() {
        return currentPage != null && currentPage.onBackPressed();
    }

    @Override
    public void initMediaViewerPage(Media media) {
        pageMedia = media;
        // Example: moving from one live to another reuses the ViewerPageFragment, while moving to
        // or between videos always builds a new VideoFragment.
        if (media.getType() == Constant.MediaType.STREAMING) {
            if (currentPage instanceof ViewerPageFragment) {
                ((ViewerPageFragment) currentPage).clearStreamStats();
                // Chat is re-enabled so that a mute from the previous live does not carry over to
                // the reused page.
                setChatAllowed(true);
                return;
            }
            ViewerPageFragment page = new ViewerPageFragment();
            page.setOnLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendLike();
                }
            });
            showPage(page);
        } else {
            VideoFragment page = new VideoFragment();
            Bundle args = new Bundle();
            // Fragment arguments survive recreation, so the page keeps its media; Media must be
            // Serializable to be stored this way.
            args.putSerializable("media", media);
            page.setArguments(args);
            page.setOnPlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play button toggles playWhenReady, pausing or resuming the same player.
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                }
            });
            showPage(page);
        }
    }

    /**
     * replace drops whatever page is in the container, and currentPage changes at once, before the
     * transaction runs; this is why the stats and chat methods also check getView.
     */
    private void showPage(AppFragment page) {
        getFragmentManager().beginTransaction()
                .replace(R.id.view_media_viewer_container, page)
                .commitAllowingStateLoss();
        currentPage = page;
    }

    @Override
    public void changeMedia(Media media) {
        // Example: pageMedia id 7 and new media id 7 keep the page, while id 8, or a null
        // pageMedia after stopPlay, rebuild it. The player is prepared again either way.
        if (pageMedia == null || pageMedia.getId() != media.getId()) {
            initMediaViewerPage(media);
        }
        // The thumbnail is shown again on every change, even when the page is kept.
        thumbnailImageView.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(getContext(), media.getThumbnailUrl(), thumbnailImageView);

        // A new data source factory is made for each media, with a user agent built from the app
        // name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), getString(R.string.app_name)), new DefaultBandwidthMeter());
        // Every media type, live or video, is prepared as HLS from its file URL, with a minimum
        // retry count of 1 and no event listener.
        player.prepare(new HlsMediaSource(Uri.parse(media.getFileUrl()), dataSourceFactory, 1, null, null));
        player.setPlayWhenReady(true);
        updatePremiumMask(media);
    }

    /**
     * Premium media of an unsubscribed owner is blurred; the owner must be known to decide.
     */
    private void updatePremiumMask(Media media) {
        if (media.getUser() == null) {
            return;
        }
        // The presenter decides whether to hide, and the filter and the mask both follow that same
        // media.
        blurFilter.setBlur(presenter.shouldHideMedia(media));
        premiumMask.setMedia(media);
    }

    @Override
    public void updateCurrentStreamInfo(Media media, User streamer) {
        // Only a live page receives stream info; the mask is updated whatever the page type.
        if (currentPage instanceof ViewerPageFragment) {
            ((ViewerPageFragment) currentPage).updateCurrentStreamInfo(media, streamer);
        }
        updatePremiumMask(media);
    }

    @Override
    public void updateCurrentMediaInfo(Media media) {
        updatePremiumMask(media);
    }

    @Override
    public void updateStreamStats(StreamStats streamStats) {
        // A page just placed by showPage may not have its view yet, so stats are skipped until it
        // does.
        if (currentPage instanceof ViewerPageFragment && currentPage.getView() != null) {
            ((ViewerPageFragment) currentPage).updateStreamStats(streamStats);
        }
    }

    @Override
    public void setLiveEndData(LiveEnd liveEnd, Media media, User streamer) {
        // MainActivity shows the live end, outside this fragment.
        getMainActivity().showLiveEnd(liveEnd, media, streamer);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserIsBanned() {
        // A banned viewer leaves by the same path as the close gesture.
        presenter.onCloseStream();
    }

    @Override
    public void onUserIsMuted() {
        setChatAllowed(false);
    }

    @Override
    public void onUserIsUnmuted() {
        setChatAllowed(true);
    }

    /**
     * A muted viewer loses the chat button and an open chat input.
     */
    private void setChatAllowed(boolean allowed) {
        // Nothing changes for a video page, or for a page whose view is not created yet.
        if (!(currentPage instanceof ViewerPageFragment) || currentPage.getView() == null) {
            return;
        }
        ViewerPageFragment page = (ViewerPageFragment) currentPage;
        // An open chat toolbar is hidden before the chat button is removed.
        if (!allowed && page.getLiveChatFragment().isToobarVisible()) {
            page.getLiveChatFragment().setToolbarVisible(false);
        }
        page.getView().findViewById(R.id.btn_chat).setVisibility(allowed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateSubscribeStatus(long idolId, boolean isSubscribed) {
        Media media = presenter.getCurrentMedia();
        // Only the current media's owner is updated, and only when the owner and relationship
        // objects are present.
        if (media != null && media.getUserId() == idolId && media.getUser() != null
                && media.getUser().getMyRelationship() != null) {
            // The flag is written onto the media returned by getCurrentMedia, converted with
            // Utils.longValue, and then the mask is recomputed.
            media.getUser().getMyRelationship().setIsSubscribed(Utils.longValue(isSubscribed));
            updatePremiumMask(media);
        }
    }

    @Override
    public void minimizeLiveStream() {
        // Minimizing, the prev and next flags and the neighbour images all go straight to
        // dragLayout.
        dragLayout.minimize();
    }

    @Override
    public void setCanChangeToPrevMedia(boolean canChange) {
        dragLayout.setCanChangeToPrev(canChange);
    }

    @Override
    public void setCanChangeToNextMedia(boolean canChange) {
        dragLayout.setCanChangeToNext(canChange);
    }

    @Override
    public void changePrevImage(String imageUrl) {
        dragLayout.setPrevViewImage(imageUrl);
    }

    @Override
    public void changeNextImage(String imageUrl) {
        dragLayout.setNextViewImage(imageUrl);
    }

    @Override
    public void finishDeletingMedia(long mediaId) {
        // Deleting the last item closes the player; with items left, nothing happens here.
        if (presenter.getItems().isEmpty()) {
            presenter.onCloseStream();
        }
    }

    @Override
    public void updateMediaList(List<Media> data) {
    }

    @Override
    public void addComments(List<Comment> comments) {
    }

    @Override
    public void onSendGiftSuccess(Item item, long numberItem, long mediaId) {
    }
}
