/*
 * Carries a Global value, which is either given directly or cast from the payload of a socket data
 * event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.Global;

public class ReceiveGlobalDataEvent {
  private Global globalData;

  public ReceiveGlobalDataEvent(Global globalData) {
    this.globalData = globalData;
  }

  /**
   * A payload of any other type makes this cast throw ClassCastException.
   */
  public ReceiveGlobalDataEvent(SocketDataEvent event) {
    this.globalData = (Global) event.getData();
  }

  public Global getGlobalData() {
    return globalData;
  }
}
