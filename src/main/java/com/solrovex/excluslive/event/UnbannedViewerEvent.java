/*
 * Holds no data, not even which viewer, so only its type carries meaning.
 */
package com.solrovex.excluslive.event;

public class UnbannedViewerEvent {
  public UnbannedViewerEvent() {
  }
}
