/*
 * Wraps one ConversationLine given at construction. Unlike several events in this package, it has
 * no constructor that takes a SocketDataEvent.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.model.ConversationLine;

public class ReceiveConversationLineEvent {
    private ConversationLine conversationLine;

    public ReceiveConversationLineEvent(ConversationLine conversationLine) {
        this.conversationLine = conversationLine;
    }

    public ConversationLine getConversationLine() {
        return conversationLine;
    }
}
