/*
 * Runs one broadcast session from setup to end. onCreate builds the five fragments, hands them to
 * LiveStreamLayout, places three of them and has the presenter load the stream config and the
 * streamer. The start page calls startStream, which records the media and sharing flags and starts
 * the camera broadcast. A successful createMedia then wires up the live page, the settings page,
 * the live socket and any sharing. Stats and live-end data come back from the presenter into
 * fields exposed through the getters, and stopStream or back either stop the broadcast or close
 * the screen.
 */
package com.solrovex.excluslive.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.fragment.camera.CameraFragment;
import com.solrovex.excluslive.fragment.camera.liveend.LiveEndFragment;
import com.solrovex.excluslive.fragment.camera.livepage.LivePageFragment;
import com.solrovex.excluslive.fragment.camera.setting.LiveSettingFragment;
import com.solrovex.excluslive.fragment.camera.startpage.StartPageFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.StreamConfig;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.util.ViewUtils;

/**
 * Broadcast screen: the camera preview under a LiveStreamLayout that holds the start page, then
 * the live page, the settings panel and finally the live-end page.
 */
public class CameraActivity extends AppActivity<CameraActivityView, CameraActivityPresenter> implements CameraActivityView {
    /**
     * Every page switch in this class goes through this layout.
     */
    private LiveStreamLayout liveStreamLayout;
    private CameraFragment cameraFragment;
    private StartPageFragment startPageFragment;
    private LivePageFragment livePageFragment;
    private LiveSettingFragment liveSettingFragment;
    private LiveEndFragment liveEndFragment;

    /**
     * Null until the presenter's config request succeeds; startStream refuses to start while it is
     * null.
     */
    private StreamConfig streamConfig;
    private StreamStats streamStats;
    /**
     * Set by startStream from the start page, then replaced by the server's copy in
     * onCreateMediaSuccess.
     */
    private Media media;
    private User streamer;
    private LiveEnd liveEnd;
    /**
     * Read only when media creation succeeds, to decide which shares to post.
     */
    private boolean facebookSharingActive;
    private boolean twitterSharingActive;
    /**
     * Supplied through setFacebookCallbackManager; while it is null, onActivityResult skips it.
     */
    private CallbackManager facebookCallbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ViewUtils.keepScreenOn(this, true);

        cameraFragment = new CameraFragment();
        startPageFragment = new StartPageFragment();
        livePageFragment = new LivePageFragment();
        liveSettingFragment = new LiveSettingFragment();
        liveEndFragment = new LiveEndFragment();

        liveStreamLayout = (LiveStreamLayout) findViewById(R.id.layout_live_stream);
        liveStreamLayout.setCameraFragment(cameraFragment);
        liveStreamLayout.setStartPageFragment(startPageFragment);
        liveStreamLayout.setLivePageFragment(livePageFragment);
        liveStreamLayout.setLiveSettingFragment(liveSettingFragment);
        liveStreamLayout.setLiveEndFragment(liveEndFragment);
        // init is called only after all five fragments have been handed to the layout.
        liveStreamLayout.init();

        // The camera, settings and start page get their containers here; the live page and
        // live-end page are only registered with the layout.
        replaceViewWithFragmentWithoutAddBackStack(R.id.fragment_camera, cameraFragment);
        replaceViewWithFragmentWithoutAddBackStack(R.id.fragment_setting, liveSettingFragment);
        replaceViewWithFragmentWithoutAddBackStack(R.id.fragment_container, startPageFragment);

        // Both requests run at once; their results arrive in setStreamConfig and setStreamer.
        presenter.getStreamConfig();
        presenter.getStreamer();
    }

    @NonNull
    @Override
    public CameraActivityPresenter createPresenter() {
        return new CameraActivityPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.disconnectLiveSocket();
    }

    /**
     * Facebook's publish-permission login (SocialService) and Twitter's authorization report here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbackManager != null) {
            // Results reach the callback manager whatever the request code, once one has been set.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The support FragmentActivity puts a fragment index above the low 16 bits of codes
        // started from fragments, and super routes those. For example, 0x10005 >> 16 is 1 and is
        // skipped here, while 140 >> 16 is 0 and goes to the start page.
        if ((requestCode >> 16) == 0 && startPageFragment.isAdded()) {
            startPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes the settings panel first, otherwise it acts like the close buttons.
     */
    @Override
    public void onBackPressed() {
        if (!liveStreamLayout.onBackPressed()) {
            stopStream();
        }
    }

    /**
     * The publish point needs the stream config, so nothing starts before it has loaded.
     */
    public void startStream(Media media, boolean facebookSharingActive, boolean twitterSharingActive) {
        if (streamConfig == null) {
            // A missing config triggers a new request instead of waiting. Media and flags are not
            // stored on this path, so the user has to start again once the config has arrived.
            presenter.getStreamConfig();
            Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
            return;
        }
        this.media = media;
        this.facebookSharingActive = facebookSharingActive;
        this.twitterSharingActive = twitterSharingActive;
        liveStreamLayout.showStreamInfo(this);
        cameraFragment.startBroadcast();
    }

    /**
     * Stopping a running publish ends in onRtmpStopped, which shows the live-end page; before
     * that (or after it) the screen just closes.
     */
    public void stopStream() {
        if (cameraFragment.isStreaming()) {
            cameraFragment.stopBroadcast();
        } else {
            finish();
        }
    }

    /**
     * Called once RTMP is connected; the media built by the start page is created on the server.
     */
    public void createMedia() {
        media.setLiveUrl("rtmp://" + streamConfig.getStreamingIp() + "/" + streamConfig.getAppName()
                + "/" + presenter.getCurrentUserId());
        presenter.createMedia(media);
    }

    @Override
    public void onCreateMediaSuccess(Media media) {
        // The server's copy replaces the local one, so later calls such as switchStreamToPremium
        // use its id.
        this.media = media;
        livePageFragment.onCreateStreamSuccess(media);
        liveSettingFragment.setMedia(media);
        // Stats may only arrive once the settings page has the media.
        presenter.connectLiveSocket();
        // Sharing uses the server's media and happens only after creation has succeeded.
        if (facebookSharingActive) {
            presenter.shareOnFacebook(media, this);
        }
        if (twitterSharingActive) {
            presenter.shareOnTwitter(media, this);
        }
    }

    @Override
    public void onCreateMediaError(Throwable e) {
        // Shows the error text and stops the broadcast that startStream began.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        cameraFragment.stopBroadcast();
    }

    public void showLiveEndPage() {
        liveStreamLayout.showLiveEnd(this);
    }

    public void showSettingPage() {
        liveStreamLayout.showLiveSetting();
    }

    public void hideSettingPage() {
        liveStreamLayout.hideLiveSetting();
    }

    public void showLiveTime() {
        cameraFragment.showLiveTime();
    }

    public void hideLiveTime() {
        cameraFragment.hideLiveTime();
    }

    public void switchCamera() {
        cameraFragment.switchCamera();
    }

    /**
     * The settings page learns the new state from the next stream stats.
     */
    public void switchStreamToPremium() {
        // With no media yet, nothing happens; a false result from the presenter shows the
        // connecting toast.
        if (media != null && !presenter.switchMediaPremium(media.getId())) {
            Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
        }
    }

    public void setFacebookCallbackManager(CallbackManager facebookCallbackManager) {
        this.facebookCallbackManager = facebookCallbackManager;
    }

    @Override
    public void setStreamConfig(StreamConfig streamConfig) {
        this.streamConfig = streamConfig;
    }

    @Override
    public void setStreamer(User streamer) {
        this.streamer = streamer;
    }

    @Override
    public void updateStreamStats(StreamStats streamStats) {
        this.streamStats = streamStats;
        // Stats are always stored but passed on only once the live page has a view; earlier stats
        // stay readable through getStreamStats.
        if (livePageFragment.getView() != null) {
            livePageFragment.updateStreamStats(streamStats);
        }
    }

    @Override
    public void updateLiveEnd(LiveEnd liveEnd) {
        // The field is set before the live-end fragment is told to refresh.
        this.liveEnd = liveEnd;
        liveEndFragment.updateInfo();
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public StreamStats getStreamStats() {
        return streamStats;
    }

    public Media getMedia() {
        return media;
    }

    public User getStreamer() {
        return streamer;
    }

    public LiveEnd getLiveEnd() {
        return liveEnd;
    }
}
