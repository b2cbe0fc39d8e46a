/*
 * Callbacks the media viewer presenter makes after Twitter sharing and failed deletes.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base;

import com.solrovex.excluslive.base.media.MediaView;

public interface MediaViewerView extends MediaView {
  void sendTwitterSharing();

  void deleteMediaError();
}
