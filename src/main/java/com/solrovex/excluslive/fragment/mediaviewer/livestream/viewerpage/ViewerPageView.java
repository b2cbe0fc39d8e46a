/*
 * Contract the viewer-page presenter calls on: refresh the stream and streamer info, and report a
 * completed Twitter share.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;

public interface ViewerPageView extends MvpView {

  void updateCurrentStreamInfo(Media media, User streamer);

  void sendTwitterSharing();
}
