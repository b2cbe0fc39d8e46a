/*
 * Carries a LiveData value, a general live type rather than one for likes, either given directly
 * or cast from a socket payload.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.LiveData;

public class ReceiveLiveLikeEvent {
  private LiveData liveData;

  public ReceiveLiveLikeEvent(LiveData liveData) {
    this.liveData = liveData;
  }

  /**
   * A payload that is not LiveData makes this cast throw ClassCastException.
   */
  public ReceiveLiveLikeEvent(SocketDataEvent event) {
    this.liveData = (LiveData) event.getData();
  }

  public LiveData getLiveData() {
    return liveData;
  }
}
