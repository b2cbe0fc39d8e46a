/*
 * Plain data holder for one token balance entry, stored by UserTokenHistoryDao, which keeps the
 * nested User as a single text column through a converter. Both constructors only assign fields,
 * and every field has a getter and setter.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

/**
 * One change of the token balance. user is the source user, looked up when sourceId is positive.
 */
public class UserTokenHistory extends BaseModel {

    protected long id;
    private long sourceId;
    private String title;
    /**
     * An int, bound as a long by the DAO and read back with getInt.
     */
    private int value;
    private long createdAt;
    /**
     * May be null; the DAO then stores NULL and reads null back without calling the converter.
     */
    private User user;

    public UserTokenHistory() {
    }

    public UserTokenHistory(long id, long sourceId, String title, int value, long createdAt, User user) {
        this.id = id;
        this.sourceId = sourceId;
        this.title = title;
        this.value = value;
        this.createdAt = createdAt;
        this.user = user;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
