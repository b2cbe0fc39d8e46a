/*
 * Carries one BannedViewer, which is either passed in directly or taken from the payload of a
 * socket data event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.BannedViewer;

public class BannedViewerEvent {
  BannedViewer bannedViewer;

  public void setBannedViewer(BannedViewer bannedViewer) {
    this.bannedViewer = bannedViewer;
  }

  public BannedViewer getBannedViewer() {
    return bannedViewer;
  }

  public BannedViewerEvent(BannedViewer bannedViewer) {
    this.bannedViewer = bannedViewer;
  }

  /**
   * The payload must be a BannedViewer or null; any other type makes this cast throw
   * ClassCastException.
   */
  public BannedViewerEvent(SocketDataEvent event) {
    this.bannedViewer = (BannedViewer) event.getData();
  }
}
