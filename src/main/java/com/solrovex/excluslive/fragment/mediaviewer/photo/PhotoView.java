/*
 * Photo-viewer view contract, adding subscription status updates from the presenter.
 */
package com.solrovex.excluslive.fragment.mediaviewer.photo;

import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerView;

public interface PhotoView extends MediaViewerView {

  void onUpdateSubscribeStatus(long idolId, boolean subscribed);
}
