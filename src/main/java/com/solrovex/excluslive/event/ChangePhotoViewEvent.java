/*
 * Carries one Media item, which is set at construction and read back through getMedia.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.Media;

public class ChangePhotoViewEvent {
  Media media;

  public ChangePhotoViewEvent(Media media) {
    this.media = media;
  }

  public Media getMedia() {
    return media;
  }
}
