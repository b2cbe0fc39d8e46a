/*
 * Conversation between two users: the creator and target ids and User objects, read and priority
 * values, an update time and the most recent ConversationLine. ConversationDao stores it, writing
 * the three object fields as text. Equality and hashing use only the id, so copies with different
 * field values still count as the same conversation.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

import java.io.Serializable;

public class Conversation extends BaseModel implements Serializable {

    static final long serialVersionUID = 0;

    protected long id;
    private long creatorId;
    private long targetId;
    private long isRead;
    private long priority;
    private long updatedAt;
    private ConversationLine recentLine;
    private User creator;
    private User target;

    public Conversation() {
    }

    public Conversation(long id, long creatorId, long targetId, long isRead, long priority, long updatedAt,
            ConversationLine recentLine, User creator, User target) {
        this.id = id;
        this.creatorId = creatorId;
        this.targetId = targetId;
        this.isRead = isRead;
        this.priority = priority;
        this.updatedAt = updatedAt;
        this.recentLine = recentLine;
        this.creator = creator;
        this.target = target;
    }

    /**
     * The other side of the conversation, seen from the current user.
     */
    public User getParticipant() {
        // When creatorId is not the current user, creator is returned, including when the current
        // user is neither side; e.g. creatorId 7 with current user 7 returns target.
        return creatorId == User.getCurrentUserId() ? target : creator;
    }

    /**
     * The same conversation whatever copy of it: lists find a row by the object the server returns.
     */
    @Override
    public boolean equals(Object o) {
        // Null fails the instanceof test and gives false; two unsaved conversations that both have
        // id 0 compare equal.
        return o instanceof Conversation && ((Conversation) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, as Long.hashCode does, so equal
        // ids give equal hashes; id 5 gives 5, and id 2^32 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getIsRead() {
        return isRead;
    }

    public void setIsRead(long isRead) {
        this.isRead = isRead;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public ConversationLine getRecentLine() {
        return recentLine;
    }

    public void setRecentLine(ConversationLine recentLine) {
        this.recentLine = recentLine;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getTarget() {
        return target;
    }

    public void setTarget(User target) {
        this.target = target;
    }
}
