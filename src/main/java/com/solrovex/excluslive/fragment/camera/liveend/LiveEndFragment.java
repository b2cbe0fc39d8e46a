/*
 * Shows the summary screen after a live stream ends: duration, viewer count, new followers and
 * subscribers, tokens earned, an optional campaign, and the streamer's avatar and name, with
 * close, home, follow and subscribe buttons. Where the data comes from depends on the host. Inside
 * a CameraActivity the media, streamer and LiveEnd are read from the activity. Otherwise they come
 * from the fragment arguments, and the streamer is held by the presenter. onViewCreated reads the
 * arguments, asks the presenter to fetch the streamer by id and draws once; the presenter calls
 * updateInfo again when the fetched user arrives.
 */
package com.solrovex.excluslive.fragment.camera.liveend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Campaign;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.iap.IabUtil;

public class LiveEndFragment extends AppFragment<LiveEndView, LiveEndPresenter> implements LiveEndView {

    @BindView(R.id.image_background)
    ImageView backgroundImage;
    @BindView(R.id.text_duration)
    TextView durationTextView;
    @BindView(R.id.text_caption)
    TextView captionTextView;
    @BindView(R.id.image_avatar)
    ImageView avatarImage;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_view_count)
    TextView viewCountTextView;
    @BindView(R.id.text_follower_count)
    TextView followerCountTextView;
    @BindView(R.id.text_subscriber_count)
    TextView subscriberCountTextView;
    @BindView(R.id.text_token_count)
    TextView tokenCountTextView;
    @BindView(R.id.view_follower_container)
    View followerView;
    @BindView(R.id.view_subscriber_container)
    View subscriberView;
    @BindView(R.id.view_campaign)
    View campaignView;
    @BindView(R.id.image_campaign)
    ImageView campaignImageView;
    @BindView(R.id.text_campaign_title)
    TextView campaignTitleTextView;
    @BindView(R.id.text_campaign_donated)
    TextView campaignDonatedTextView;
    @BindView(R.id.btn_close)
    View closeButton;
    @BindView(R.id.btn_home)
    View homeButton;
    @BindView(R.id.btn_follow)
    View followButton;
    @BindView(R.id.btn_subscribe)
    View subscribeButton;

    /**
     * Set only from the "media"/"user" arguments; getStreamer reads the presenter's user instead
     * of this field.
     */
    private User streamer;
    private Media media;
    /**
     * Set from the "live_end" argument; when present its media takes precedence over the media
     * field in getMedia.
     */
    private LiveEnd liveEndData;
    /**
     * Created in onViewCreated and disposed in onDestroyView, so subscribe clicks are only valid
     * between those two calls.
     */
    private IabUtil iabUtil;

    @OnClick(R.id.image_avatar)
    public void onAvatarClick() {
        User streamer = getStreamer();
        // Does nothing for the viewer's own avatar or when no streamer is known yet.
        if (streamer != null && !streamer.isMe()) {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), streamer);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_end;
    }

    @Override
    public LiveEndPresenter createPresenter() {
        return new LiveEndPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iabUtil = new IabUtil();
        // The helper is given the hosting activity before setupHelper runs.
        iabUtil.setActivity(getActivity());
        iabUtil.setupHelper(null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A "live_end" argument wins over the separate "media"/"user" pair. The presenter is
            // seeded with the media's owner so getStreamer has a value before the fetch returns.
            if (bundle.getSerializable("live_end") != null) {
                liveEndData = (LiveEnd) bundle.getSerializable("live_end");
                presenter.setUser(liveEndData.getMedia().getUser());
            } else {
                media = (Media) bundle.getSerializable("media");
                streamer = (User) bundle.getSerializable("user");
                presenter.setUser(streamer);
            }
            // The id comes from getMedia(), so in a CameraActivity it is the activity's media, not
            // the arguments.
            long streamerId = getMedia().getUserId();
            iabUtil.setUserId(streamerId);
            // The fetch replaces the presenter's user and triggers updateInfo again with fresh
            // relationship flags.
            presenter.getUserInfo(streamerId);
        }
        // Runs even with no arguments, so a CameraActivity host fills the screen from its own
        // state.
        updateInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (iabUtil != null) {
            iabUtil.disposeIabHelper();
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        if (getCameraActivity() == null) {
            getFragmentManager().popBackStackImmediate();
        } else {
            getCameraActivity().finish();
        }
    }

    @OnClick(R.id.btn_home)
    public void onHomeClicked() {
        if (getCameraActivity() == null) {
            getFragmentManager().popBackStackImmediate();
        } else {
            getCameraActivity().finish();
        }
    }

    @OnClick(R.id.btn_follow)
    public void onFollowClicked() {
        final User streamer = getStreamer();

        // The button is not hidden here; that happens in updateFollowStatus when the presenter
        // receives a FollowEvent.
        presenter.follow(streamer);
    }

    @OnClick(R.id.btn_subscribe)
    public void onSubscribeClicked() {
        iabUtil.subscribe();
    }

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        followButton.setVisibility(View.GONE);
    }

    @Override
    public void updateInfo() {
        // Returns when the views are not bound, because this can be reached from the presenter's
        // async callback.
        if (backgroundImage == null) {
            return;
        }

        Media media = getMedia();
        User streamer = getStreamer();
        LiveEnd liveEnd = getLiveEnd();
        if (liveEnd != null) {
            // The LiveEnd's own media is preferred over getMedia(). If neither exists, the method
            // returns before the streamer section runs.
            if (liveEnd.getMedia() != null) {
                media = liveEnd.getMedia();
            }

            if (media == null) {
                return;
            }

            durationTextView.setText(Utils.formatDuration(liveEnd.getDuration()));
            viewCountTextView.setText(String.valueOf(Utils.formatTokens(liveEnd.getViewerCount())));
            // For example, 3 new followers display as "+3".
            followerCountTextView.setText("+" + liveEnd.getNewFollowerCount());
            subscriberCountTextView.setText("+" + liveEnd.getNewSubscriberCount());
            tokenCountTextView.setText(Utils.formatTokens(media.getTotalCoin()));
            Campaign campaign = liveEnd.getCampaign();
            if (campaign != null) {
                campaignView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getContext(), campaign.getImageUrl(), campaignImageView);
                campaignTitleTextView.setText(campaign.getName());
                campaignDonatedTextView.setText(getString(R.string._donated, Utils.formatTokens(campaign.getCoinCurrent())));
            } else {
                // INVISIBLE rather than GONE keeps the campaign's space in the layout.
                campaignView.setVisibility(View.INVISIBLE);
            }
        }
        if (streamer != null) {
            ImageUtils.loadAndBlurImage(getContext(), streamer.getAvatarUrl(), backgroundImage);
            ImageUtils.loadAvatar(getContext(), streamer.getAvatarUrl(), avatarImage);
            nameTextView.setText(streamer.getVerifiedName());
            boolean isFollowed = Utils.booleanValue(streamer.getMyRelationship().getIsFollowed());
            boolean isSubscribed = Utils.booleanValue(streamer.getMyRelationship().getIsSubscribed());
            // Each button shows only while the matching relationship flag is false, so a streamer
            // already followed shows just the subscribe button.
            followButton.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
            subscribeButton.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
        }
        // Follower and subscriber gains are shown only to the streamer viewing their own stream.
        if (!isMyStream()) {
            followerView.setVisibility(View.GONE);
            subscriberView.setVisibility(View.GONE);
        }
        // Runs after the streamer block so it overrides the visibility set there: follow and
        // subscribe are never offered on your own stream or when the streamer is unknown.
        if (isMyStream() || streamer == null) {
            followButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
        }

        // Uses the LiveEnd's media when one was found above, otherwise getMedia().
        if (media != null) {
            captionTextView.setText(media.getCaption());
        }
    }

    /**
     * Without a CameraActivity, the LiveEnd's media is preferred over the "media" argument.
     * Returns null when neither was supplied.
     */
    protected Media getMedia() {
        if (getCameraActivity() == null) {
            return liveEndData != null ? liveEndData.getMedia() : media;
        } else {
            return getCameraActivity().getMedia();
        }
    }

    /**
     * Without a CameraActivity this is the presenter's user, which is seeded in onViewCreated and
     * later replaced by the fetched copy.
     */
    protected User getStreamer() {
        if (getCameraActivity() == null) {
            return presenter.getUser();
        } else {
            return getCameraActivity().getStreamer();
        }
    }

    protected LiveEnd getLiveEnd() {
        if (getCameraActivity() == null) {
            return liveEndData;
        } else {
            return getCameraActivity().getLiveEnd();
        }
    }

    /**
     * False when no streamer is known, so the own-stream gains stay hidden.
     */
    protected boolean isMyStream() {
        User streamer = getStreamer();
        if (streamer != null) {
            return streamer.isMe();
        } else {
            return false;
        }
    }

    /**
     * Null when the fragment is hosted by any other activity; the getters above use this to choose
     * their data source.
     */
    private CameraActivity getCameraActivity() {
        if (getActivity() instanceof CameraActivity) {
            return (CameraActivity) getActivity();
        } else {
            return null;
        }
    }
}
