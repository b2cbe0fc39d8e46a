/*
 * Serializable data holder for the end of a live session: duration, viewer count, new follower and
 * new subscriber counts, plus a Media and a Campaign. The fields are private and are read and
 * written only through the plain setters and getters. The counts are zero and the objects null
 * until they are set.
 */
package com.solrovex.excluslive.model.live;

import com.solrovex.excluslive.model.Campaign;
import com.solrovex.excluslive.model.Media;

import java.io.Serializable;

public class LiveEnd extends LiveData implements Serializable{
    private long duration;

    private long viewerCount;

    private long newFollowerCount;

    private long newSubscriberCount;

    /**
     * Java serialization of a LiveEnd also writes this field, so it throws
     * NotSerializableException when the Media set here is not Serializable.
     */
    private Media media;

    private Campaign campaign;

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setNewFollowerCount(long newFollowerCount) {
        this.newFollowerCount = newFollowerCount;
    }

    public void setNewSubscriberCount(long newSubscriberCount) {
        this.newSubscriberCount = newSubscriberCount;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public long getNewFollowerCount() {
        return newFollowerCount;
    }

    public long getNewSubscriberCount() {
        return newSubscriberCount;
    }

    public Media getMedia() {
        return media;
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
