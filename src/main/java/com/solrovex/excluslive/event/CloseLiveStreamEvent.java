/*
 * Holds no data, so only its type carries meaning to a receiver.
 */
package com.solrovex.excluslive.event;

public class CloseLiveStreamEvent {

  public CloseLiveStreamEvent() {
  }
}
