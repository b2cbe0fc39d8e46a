/*
 * Carries a LiveEnd value, which is either given directly or cast from the payload of a socket
 * event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.LiveEnd;

public class ReceiveLiveEndEvent {
  private LiveEnd liveEnd;

  public ReceiveLiveEndEvent(LiveEnd liveEnd) {
    this.liveEnd = liveEnd;
  }

  /**
   * A payload that is not a LiveEnd fails this cast with ClassCastException.
   */
  public ReceiveLiveEndEvent(SocketDataEvent event) {
    this.liveEnd = (LiveEnd) event.getData();
  }

  public LiveEnd getLiveEnd() {
    return liveEnd;
  }
}
