/*
 * Adds no behaviour of its own: it passes the bus and media params to MediaViewerPresenter, typed
 * for VideoView.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage;

import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerPresenter;

import org.greenrobot.eventbus.EventBus;

public class VideoPresenter extends MediaViewerPresenter<VideoView> {

    public VideoPresenter(EventBus presenterBus, MediaParams mediaParams) {
        super(presenterBus, mediaParams);
    }
}
