/*
 * Carries one MediaParams value, which is set at construction and read back through
 * getMediaParams.
 */
package com.solrovex.excluslive.event;

public class ChangeLiveStreamEvent {
  MediaParams mediaParams;

  public MediaParams getMediaParams() {
    return mediaParams;
  }

  public ChangeLiveStreamEvent(MediaParams params) {
    this.mediaParams = params;
  }
}
