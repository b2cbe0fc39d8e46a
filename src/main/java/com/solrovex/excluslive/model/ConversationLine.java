/*
 * One line of a conversation with its own id, the conversation id, a sender id, a numeric type,
 * content, a uri, raw metadata text and created and updated values, plus the meta and user
 * objects. Every field is mutable. ConversationDao stores a whole line as text in the RECENT_LINE
 * column of its conversation through a converter.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

/**
 * One line of a conversation. meta is parsed from metadata on the device; user is the sender.
 */
public class ConversationLine extends BaseModel {

    protected long id;
    private long conversationId;
    private long userId;
    private long type;
    private String content;
    private String uri;
    private String metadata;
    private long createdAt;
    private long updatedAt;
    private ConversationLineMeta meta;
    private User user;

    public ConversationLine() {
    }

    /**
     * Sets the nine stored fields only; meta and user stay null until setMeta and setUser are
     * called.
     */
    public ConversationLine(long id, long conversationId, long userId, long type, String content, String uri,
            String metadata, long createdAt, long updatedAt) {
        this.id = id;
        this.conversationId = conversationId;
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.uri = uri;
        this.metadata = metadata;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMetadata() {
        return metadata;
    }

    /**
     * Does not touch meta; changing metadata leaves any meta already set unchanged, so callers
     * keep the two in step.
     */
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public ConversationLineMeta getMeta() {
        return meta;
    }

    public void setMeta(ConversationLineMeta meta) {
        this.meta = meta;
    }

    public User getUser() {
        return user;
    }

    /**
     * Only setUser assigns user here; for an object built by either constructor, getUser returns
     * null until then.
     */
    public void setUser(User user) {
        this.user = user;
    }
}
