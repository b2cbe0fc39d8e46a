/*
 * Adds nothing to MediaViewerView; it is the view type for VideoFragment and VideoPresenter.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage;

import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerView;

public interface VideoView extends MediaViewerView {
}
