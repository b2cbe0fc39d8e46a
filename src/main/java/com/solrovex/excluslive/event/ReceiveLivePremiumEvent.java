/*
 * Carries one LivePremium value, which is either given directly or taken from the payload of a
 * socket data event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.LivePremium;

public class ReceiveLivePremiumEvent {
  private LivePremium livePremium;

  public ReceiveLivePremiumEvent(LivePremium livePremium) {
    this.livePremium = livePremium;
  }

  /**
   * The payload must be a LivePremium or null; otherwise the cast throws ClassCastException.
   */
  public ReceiveLivePremiumEvent(SocketDataEvent event) {
    this.livePremium = (LivePremium) event.getData();
  }

  public LivePremium getLivePremium() {
    return livePremium;
  }
}
