package com.solrovex.excluslive.fragment.mediaviewer.livestream;

import com.solrovex.excluslive.base.media.MediaView;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.StreamStats;

public interface LivestreamView extends MediaView {
    void initMediaViewerPage(Media media);

    void minimizeLiveStream();

    void setCanChangeToPrevMedia(boolean canChange);

    void setCanChangeToNextMedia(boolean canChange);

    void changePrevImage(String imageUrl);

    void changeNextImage(String imageUrl);

    /**
     * The streamer is null until it has loaded.
     */
    void updateCurrentStreamInfo(Media media, User streamer);

    void updateStreamStats(StreamStats streamStats);

    /**
     * Either the live end from the socket, or the media and streamer of a stream that is gone.
     */
    void setLiveEndData(LiveEnd liveEnd, Media media, User streamer);

    void showError(String message);

    void onUserIsBanned();

    void onUserIsMuted();

    void onUserIsUnmuted();

    void onUpdateSubscribeStatus(long idolId, boolean isSubscribed);
}
