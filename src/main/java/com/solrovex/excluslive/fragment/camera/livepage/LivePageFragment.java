/*
 * Drives the overlay shown on the camera screen during a live stream. It shows stream statistics
 * and the three top viewers, hosts the chat and gift layers, and has buttons that forward to the
 * hosting CameraActivity. After binding, onViewCreated looks up three child fragments declared in
 * the layout. It also makes the animation player hide the overlay while an animation plays, and
 * keeps the gift layer tall enough. The host pushes data in through updateStreamStats and
 * onCreateStreamSuccess, while KeyboardEvent posts reshape the layout around the soft keyboard.
 * onCreateStreamSuccess and onChatClick need onViewCreated to have run first, since the child
 * fragment fields are null until then.
 */
package com.solrovex.excluslive.fragment.camera.livepage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.camera.gift.GiftLayerFragment;
import com.solrovex.excluslive.fragment.camera.livechat.LiveChatFragment;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer.AnimationPlayerFragment;
import com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer.AnimationPlayerFragment.AnimationPlayerListener;
import com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer.AnimationPlayerFragment.AnimationPlayerState;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.model.live.TopViewer;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.StringUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LivePageFragment extends AppFragment<LivePageView, LivePagePresenter>
        implements LivePageView {

    /*
    VIEWS
     */
    @BindView(R.id.view_live_page)
    View livePageContent;

    @BindView(R.id.text_view_count)
    TextView viewerCountLabel;

    /**
     * Only updateStreamStats writes this label's text; onViewCreated also gives it a gradient text
     * colour.
     */
    @BindView(R.id.text_token_count)
    TextView tokenCountLabel;

    @BindView(R.id.text_top_fan_count)
    TextView topFanCountLabel;

    @BindView(R.id.text_subscriber_count)
    TextView subscriberCountLabel;

    /**
     * Shows this week's live duration in hours, with an "h" suffix.
     */
    @BindView(R.id.text_live_time)
    TextView liveTimeLabel;

    /**
     * Hidden while the keyboard is open, together with topViewersView.
     */
    @BindView(R.id.view_live_bottom_toolbar)
    View bottomToolbar;

    @BindView(R.id.btn_chat)
    View chatButton;

    @BindView(R.id.btn_switch_camera)
    View switchCameraButton;

    /**
     * The bottom margin of this container tracks the keyboard height in onEvent.
     */
    @BindView(R.id.view_live_chat_container)
    View liveChatContainer;

    /**
     * Its bottom margin is changed both by the layout-change listener in onViewCreated and by
     * onEvent, and both cast its LayoutParams to FrameLayout.LayoutParams, so it must stay a
     * direct child of a FrameLayout.
     */
    @BindView(R.id.view_live_gift_container)
    View liveGiftContainer;

    @BindView(R.id.view_top_viewers)
    View topViewersView;

    /**
     * Each of the three viewer views is a slot holding image_avatar, text_name and
     * text_token_count, filled in rank order by showTopViewerInfo.
     */
    @BindView(R.id.view_first_viewer)
    View firstViewerView;

    @BindView(R.id.view_second_viewer)
    View secondViewerView;

    @BindView(R.id.view_third_viewer)
    View thirdViewerView;

    @BindView(R.id.btn_settings)
    View settingsButton;

    @BindView(R.id.btn_close)
    View closeButton;

    /*
    FRAGMENTS
     */
    private LiveChatFragment liveChatFragment;
    /**
     * These child fragments are looked up from the layout in onViewCreated and stay null before
     * it.
     */
    private GiftLayerFragment liveGiftFragment;
    private AnimationPlayerFragment animationPlayerFragment;

    /**
     * Returns null if called before onViewCreated.
     */
    public LiveChatFragment getLiveChatFragment() {
        return liveChatFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The chat fragment is declared in the layout, so the child fragment manager can find it
        // once the view exists.
        liveChatFragment = (LiveChatFragment) getChildFragmentManager().findFragmentById(R.id.fragment_live_chat);
        initTopViewersView();

        // Keep the gift container at least one gift image (plus padding) tall
        liveGiftContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Context context = getContext();
                int giftViewHeight = context.getResources().getDimensionPixelSize(R.dimen.gift_image_height);
                // Worked example: with a 60px gift image and 10dp = 30px at 3x density,
                // minGiftHeight is 90; a container measured at 70px inside a 1000px parent gets a
                // bottomMargin of 910.
                int minGiftHeight = ViewUtils.dpToPx(10) + giftViewHeight;
                // This only acts when the measured height falls below the minimum; otherwise the
                // layout params are left untouched.
                if (liveGiftContainer.getHeight() < minGiftHeight) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveGiftContainer.getLayoutParams();
                    ViewGroup parent = (ViewGroup) liveGiftContainer.getParent();
                    // The margin is set so that minGiftHeight pixels of the parent's height remain
                    // above it.
                    lp.bottomMargin = parent.getHeight() - minGiftHeight;
                    liveGiftContainer.setLayoutParams(lp);
                }
            }
        });

        liveGiftFragment = (GiftLayerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_live_gift);
        animationPlayerFragment = (AnimationPlayerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_expensive_item_animation);
        // The overlay is shown only in IDLE; every other state hides it and the live time so the
        // animation plays alone on screen.
        animationPlayerFragment.setListener(new AnimationPlayerListener() {
            @Override
            public void onAnimationPlayerStateChanged(AnimationPlayerFragment fragment, AnimationPlayerState state) {
                if (state == AnimationPlayerState.IDLE) {
                    //Show Live Content to camera
                    livePageContent.setVisibility(View.VISIBLE);
                    getCameraActivity().showLiveTime();
                } else {
                    //Hide Live Content to camera, Show animation
                    hideKeyboard();
                    // INVISIBLE rather than GONE keeps the overlay's space in the layout, so
                    // nothing reflows when it comes back.
                    livePageContent.setVisibility(View.INVISIBLE);
                    getCameraActivity().hideLiveTime();
                }
            }
        });

        StringUtils.createGradientColor(tokenCountLabel
                , getResources().getColor(R.color.gradient_start)
                , getResources().getColor(R.color.gradient_end));
    }

    /**
     * Gives each top-viewer avatar its own border colour so the three ranks look different; it
     * needs the bound views, so it runs from onViewCreated.
     */
    private void initTopViewersView() {
        CircleImageView firstTopViewer = (CircleImageView) firstViewerView.findViewById(R.id.image_avatar);
        firstTopViewer.setBorderColor(Color.parseColor("#FFED00"));
        CircleImageView secondTopViewer = (CircleImageView) secondViewerView.findViewById(R.id.image_avatar);
        secondTopViewer.setBorderColor(Color.parseColor("#E9EFF1"));
        CircleImageView thirdTopViewer = (CircleImageView) thirdViewerView.findViewById(R.id.image_avatar);
        thirdTopViewer.setBorderColor(Color.parseColor("#C69870"));
    }

    @Override
    public LivePagePresenter createPresenter() {
        // The presenter uses the shared presenter bus from EventBusFactory.
        return new LivePagePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @OnClick(R.id.btn_settings)
    public void onSettingsClick() {
        getCameraActivity().showSettingPage();
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick() {
        hideKeyboard();
        getCameraActivity().stopStream();
    }

    @OnClick(R.id.btn_chat)
    public void onChatClick() {
        // Opening chat only shows the chat fragment's toolbar; liveChatFragment must already be
        // set by onViewCreated.
        liveChatFragment.setToolbarVisible(true);
    }

    @OnClick(R.id.btn_switch_camera)
    public void onSwitchCameraClick() {
        getCameraActivity().switchCamera();
    }

    /**
     * Assumes the host is a CameraActivity; any other host throws ClassCastException here.
     */
    private CameraActivity getCameraActivity() {
        return ((CameraActivity) getActivity());
    }

    public void updateStreamStats(StreamStats streamStats) {
        viewerCountLabel.setText(String.valueOf(streamStats.getViewerCount()));
        tokenCountLabel.setText(String.valueOf(streamStats.getTokenCount()));
        topFanCountLabel.setText(String.valueOf(streamStats.getTopFanCount()));
        subscriberCountLabel.setText(String.valueOf(streamStats.getSubscriberCount()));

        // Duration is in milliseconds, and dividing by 3,600,000 gives hours: 5,400,000 ms becomes
        // 1.5 before Utils.formatNumber and the "h" suffix.
        float timeHour = streamStats.getLiveDurationThisWeek() / (1000f * 60 * 60);
        String timeStr = Utils.formatNumber(timeHour);
        liveTimeLabel.setText(timeStr + "h");

        // All three slots are hidden first, then one is shown per list entry. Two viewers show the
        // first and second slots and leave the third GONE, entries past the third are ignored, and
        // an empty list leaves every slot hidden.
        List<TopViewer> topViewers = streamStats.getTopThreeViewers();
        int size = topViewers.size();
        firstViewerView.setVisibility(View.GONE);
        secondViewerView.setVisibility(View.GONE);
        thirdViewerView.setVisibility(View.GONE);

        if (size > 0) {
            showTopViewerInfo(topViewers.get(0), firstViewerView);
        }

        if (size > 1) {
            showTopViewerInfo(topViewers.get(1), secondViewerView);
        }

        if (size > 2) {
            showTopViewerInfo(topViewers.get(2), thirdViewerView);
        }
    }

    /**
     * Fills one slot: makes it visible, loads the avatar, and writes the verified name and the
     * formatted coin total.
     */
    private void showTopViewerInfo(TopViewer topViewer, View topViewerview) {
        topViewerview.setVisibility(View.VISIBLE);
        CircleImageView imgAvatar = (CircleImageView) topViewerview.findViewById(R.id.image_avatar);
        TextView txtName = (TextView) topViewerview.findViewById(R.id.text_name);
        TextView txtToken = (TextView) topViewerview.findViewById(R.id.text_token_count);

        ImageUtils.loadAvatar(getContext(), topViewer.getAvatarUrl(), imgAvatar);
        txtName.setText(topViewer.getVerifiedName());
        txtToken.setText(Utils.formatTokens(topViewer.getTotalCoin()));
    }

    /**
     * Stats are read back from the host at click time, so the popup reflects the latest
     * StreamStats the activity holds; if there are no stats yet, the click does nothing.
     */
    @OnClick(R.id.view_first_viewer)
    public void onFirstViewerClicked() {
        CameraActivity cameraActivity = getCameraActivity();
        StreamStats streamStats = cameraActivity.getStreamStats();
        if (streamStats == null) {
            return;
        }

        TopViewer firstTopViewer = streamStats.getFirstTopViewer();
        if (firstTopViewer != null) {
            // The popup goes on the fragment manager that hosts this fragment, not the child
            // manager.
            FragmentNavigationManager.showUserPopup(getFragmentManager(), firstTopViewer, true, false);
        }
    }

    @OnClick(R.id.view_second_viewer)
    public void onSecondViewerClicked() {
        CameraActivity cameraActivity = getCameraActivity();
        StreamStats streamStats = cameraActivity.getStreamStats();
        if (streamStats == null) {
            return;
        }

        // Same flow as the first slot, using getSecondTopViewer.
        TopViewer secondTopViewer = streamStats.getSecondTopViewer();
        if (secondTopViewer != null) {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), secondTopViewer, true, false);
        }
    }

    @OnClick(R.id.view_third_viewer)
    public void onThirdViewerClicked() {
        CameraActivity cameraActivity = getCameraActivity();
        StreamStats streamStats = cameraActivity.getStreamStats();
        if (streamStats == null) {
            return;
        }

        // The third viewer comes straight from the list with a size check, so a null list or one
        // with fewer than three entries opens no popup.
        List<TopViewer> topViewers = streamStats.getTopThreeViewers();
        TopViewer thirdTopViewer = topViewers != null && topViewers.size() > 2 ? topViewers.get(2) : null;
        if (thirdTopViewer != null) {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), thirdTopViewer, true, false);
        }
    }

    /**
     * When the keyboard opens, this hides the toolbar and top viewers and lifts the chat and gift
     * layers by the keyboard height.
     */
    @Subscribe
    public void onEvent(KeyboardEvent event) {
        bottomToolbar.setVisibility(event.isKeyboardOpened() ? View.GONE : View.VISIBLE);
        topViewersView.setVisibility(event.isKeyboardOpened() ? View.GONE : View.VISIBLE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveChatContainer.getLayoutParams();
        // Chat sits directly on top of the keyboard; when the keyboard is closed, the margin
        // follows whatever height the event reports.
        lp.bottomMargin = event.getKeyboardHeight();
        liveChatContainer.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) liveGiftContainer.getLayoutParams();

        if (event.isKeyboardOpened()) {
            // The gift layer stays 44dp above the keyboard: an 800px keyboard at 3x density gives
            // 800 + 132 = 932px.
            lp.bottomMargin = event.getKeyboardHeight() + ViewUtils.dpToPx(44);
        } else {
            // With the keyboard closed, the gift layer sits above the chat area, whose height is
            // the live_chat_height dimension.
            lp.bottomMargin = getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.live_chat_height);
        }

        liveGiftContainer.setLayoutParams(lp);
    }

    /**
     * Hands the created stream's Media to all three child fragments; it must run after
     * onViewCreated or these fields are null.
     */
    public void onCreateStreamSuccess(Media media) {
        liveChatFragment.onCreateStreamSuccess(media);
        liveGiftFragment.setMedia(media);
        animationPlayerFragment.setMedia(media);
    }
}
