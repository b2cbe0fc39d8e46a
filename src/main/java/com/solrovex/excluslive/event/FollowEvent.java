/*
 * Carries a user id as a long, set once by the constructor.
 */
package com.solrovex.excluslive.event;

public class FollowEvent {
    long userId;

    public long getUserId() {
        return userId;
    }

    public FollowEvent(long userId) {
        this.userId = userId;
    }
}
