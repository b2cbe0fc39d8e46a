/*
 * Mutable holder for one gift message: a conversation id, a type, content, an item id, a quantity,
 * a recipient id and metadata. It has setters only and just the default constructor, so any field
 * a caller does not set keeps 0 or null when the object is used.
 */
package com.solrovex.excluslive.model;

/**
 * Gift line sent on the conversation socket.
 */
public class ConversationGift {

    private long conversationId;
    private int type;
    private String content;
    private long itemId;
    private long quantity;
    private long recipientUid;
    private String metadata;

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setRecipientUid(long recipientUid) {
        this.recipientUid = recipientUid;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
