/*
 * Has only getters and no code assigning its fields, so each keeps its default (null for the two
 * Integer fields, 0 for the rest) unless set from outside.
 */
package com.solrovex.excluslive.model;

/**
 * Counters of the current user pushed on the "me" socket.
 */
public class Global {

    /**
     * Boxed, so unboxing a null getBalance() result throws.
     */
    private Integer balance;
    private long balance2;
    private Integer exp;
    private int homeNewsCount;
    private int newRequestCount;
    private int notificationCount;

    public Integer getBalance() {
        return balance;
    }

    public long getBalance2() {
        return balance2;
    }

    public Integer getExp() {
        return exp;
    }

    public int getHomeNewsCount() {
        return homeNewsCount;
    }

    public int getNewRequestCount() {
        return newRequestCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}
