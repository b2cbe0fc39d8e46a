/*
 * Read-only record of one ban: the viewer id and nested User, a ban level, a reason id, a
 * duration, a forever flag and a start value. The class has getters only, and none of its members
 * assigns any field, so each value reads as whatever was placed there from outside.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

/**
 * A viewer banned by a streamer. duration and startedAt are in milliseconds.
 */
public class BannedViewer extends BaseModel {

    private long viewerId;
    private User viewer;
    private long banLevel;
    private long reasonId;
    private int duration;
    private boolean isBanForever;
    private long startedAt;

    public long getViewerId() {
        return viewerId;
    }

    public User getViewer() {
        return viewer;
    }

    public long getBanLevel() {
        return banLevel;
    }

    public long getReasonId() {
        return reasonId;
    }

    public int getDuration() {
        return duration;
    }

    public boolean getIsBanForever() {
        return isBanForever;
    }

    public long getStartedAt() {
        return startedAt;
    }
}
