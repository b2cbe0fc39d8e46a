/*
 * Carries the id of a conversation to mark as read; the id is set once in the constructor.
 */
package com.solrovex.excluslive.service;

public class MarkConversationIsReadEvent {
    private long conversationId;

    public MarkConversationIsReadEvent(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
