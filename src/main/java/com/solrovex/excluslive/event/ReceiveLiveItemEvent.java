/*
 * Carries one LiveItem, which is either given directly or cast from the payload of a socket data
 * event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.LiveItem;

public class ReceiveLiveItemEvent {
  private LiveItem liveItem;

  public ReceiveLiveItemEvent(LiveItem liveItem) {
    this.liveItem = liveItem;
  }

  /**
   * A payload of any other type makes this cast throw ClassCastException.
   */
  public ReceiveLiveItemEvent(SocketDataEvent event) {
    this.liveItem = (LiveItem) event.getData();
  }

  public LiveItem getLiveItem() {
    return liveItem;
  }
}
