/*
 * Holds three long values named followed, subscribed and ban level, with a full constructor, an
 * empty one, and plain getters and setters; MyRelationshipDao stores it in its own table.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class MyRelationship extends BaseModel {

    static final long serialVersionUID = 0;

    private long isFollowed;
    private long isSubscribed;
    private long banLevel;

    /**
     * The argument order matches the order in which MyRelationshipDao reads the columns from a
     * cursor.
     */
    public MyRelationship(long isFollowed, long isSubscribed, long banLevel) {
        this.isFollowed = isFollowed;
        this.isSubscribed = isSubscribed;
        this.banLevel = banLevel;
    }

    public MyRelationship() {

    }

    public long getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(long isFollowed) {
        this.isFollowed = isFollowed;
    }

    public long getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(long isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public long getBanLevel() {
        return banLevel;
    }

    public void setBanLevel(long banLevel) {
        this.banLevel = banLevel;
    }
}
