package com.solrovex.excluslive.event;

/**
 * Carries no data; receiving the event itself is the signal.
 */
public class MinimizeLiveStreamEvent {

  public MinimizeLiveStreamEvent() {
  }
}
