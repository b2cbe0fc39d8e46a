package com.solrovex.excluslive.event;

/**
 * One payload received on a socket, already parsed into its registered class.
 */
public class SocketDataEvent {
  private Object data;

  public SocketDataEvent(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
