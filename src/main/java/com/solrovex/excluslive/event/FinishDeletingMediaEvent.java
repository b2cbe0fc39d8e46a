/*
 * Carries the id of one media item as a long, set at construction.
 */
package com.solrovex.excluslive.event;

public class FinishDeletingMediaEvent {
  private long mediaId;

  public FinishDeletingMediaEvent(long mediaId) {
    this.mediaId = mediaId;
  }

  public long getMediaId() {
    return mediaId;
  }
}
