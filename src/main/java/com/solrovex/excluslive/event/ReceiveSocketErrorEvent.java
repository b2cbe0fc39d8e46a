/*
 * Wraps a SocketError given at construction. It has no SocketDataEvent constructor, so the caller
 * must supply the error object directly.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.SocketError;

public class ReceiveSocketErrorEvent {
  private SocketError socketError;

  public ReceiveSocketErrorEvent(SocketError socketError) {
    this.socketError = socketError;
  }

  public SocketError getSocketError() {
    return socketError;
  }
}
