/*
 * Carries one LiveChatLine, which is either given directly or taken from the payload of a socket
 * data event.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.live.LiveChatLine;

public class ReceiveLiveChatEvent {
  private LiveChatLine liveChatLine;

  public ReceiveLiveChatEvent(LiveChatLine liveChatLine) {
    this.liveChatLine = liveChatLine;
  }

  /**
   * The payload must be a LiveChatLine or null; otherwise the cast throws ClassCastException.
   */
  public ReceiveLiveChatEvent(SocketDataEvent event) {
    this.liveChatLine = (LiveChatLine) event.getData();
  }

  public LiveChatLine getLiveChatLine() {
    return liveChatLine;
  }
}
