/*
 * Carries a user id as a long, set only by the constructor.
 */
package com.solrovex.excluslive.event;

public class UnfollowEvent {
    long userId;

    public long getUserId() {
        return userId;
    }

    public UnfollowEvent(long userId) {
        this.userId = userId;
    }
}
