/*
 * Comment data with an id, an author userId, text content, metadata and a User; only content and
 * user have setters, and getId is overridden here while setId is not.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Comment extends BaseModel {

    protected long id;
    private long userId;
    private String content;
    private String metadata;
    private User user;

    @Override
    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMetadata() {
        return metadata;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
