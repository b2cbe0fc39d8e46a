package com.solrovex.excluslive.activity.camera;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.StreamConfig;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.StreamStats;

public interface CameraActivityView extends MvpView {
    void setStreamConfig(StreamConfig streamConfig);

    void setStreamer(User streamer);

    void onCreateMediaSuccess(Media media);

    void onCreateMediaError(Throwable e);

    /**
     * Stats and live end come from the host's own room on the live socket.
     */
    void updateStreamStats(StreamStats streamStats);

    void updateLiveEnd(LiveEnd liveEnd);
}
