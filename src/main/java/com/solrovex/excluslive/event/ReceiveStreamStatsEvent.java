/*
 * Carries one StreamStats value, which is either given directly or taken from the payload of a
 * socket data event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.StreamStats;

public class ReceiveStreamStatsEvent {
  private StreamStats streamStats;

  public ReceiveStreamStatsEvent(StreamStats streamStats) {
    this.streamStats = streamStats;
  }

  /**
   * The payload must be a StreamStats or null; otherwise the cast throws ClassCastException.
   */
  public ReceiveStreamStatsEvent(SocketDataEvent event) {
    this.streamStats = (StreamStats) event.getData();
  }

  public StreamStats getStreamStats() {
    return streamStats;
  }
}
