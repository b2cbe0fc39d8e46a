/*
 * Holds a snapshot of live stream statistics: several counts, three viewer-role flags and a list
 * of top viewers. The three getXTopViewer helpers read positions 0, 1 and 2 of that list and
 * return null instead of throwing when the list is null or too short. Callers can therefore fill
 * up to three slots without checking the list size themselves.
 */
package com.solrovex.excluslive.model.live;

import java.util.List;

public class StreamStats extends LiveData {
    private long viewerCount;
    private long subscriberCount;
    private long topFanCount;
    private long tokenCount;
    private long liveDurationThisWeek;
    private boolean isPremiumStream;
    private boolean isSubscriber;
    private boolean isModerator;
    /**
     * May be null, or hold fewer or more than three entries, because nothing here checks the size;
     * the setter keeps the list passed in as it is.
     */
    private List<TopViewer> topThreeViewers;

    public void setLiveDurationThisWeek(long liveDurationThisWeek) {
        this.liveDurationThisWeek = liveDurationThisWeek;
    }

    /**
     * The boolean setters drop the is prefix (setModerator), while the getters keep it
     * (isModerator).
     */
    public void setModerator(boolean moderator) {
        isModerator = moderator;
    }

    public void setPremiumStream(boolean premiumStream) {
        isPremiumStream = premiumStream;
    }

    public void setSubscriber(boolean subscriber) {
        isSubscriber = subscriber;
    }

    public void setSubscriberCount(long subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public void setTokenCount(long tokenCount) {
        this.tokenCount = tokenCount;
    }

    public void setTopFanCount(long topFanCount) {
        this.topFanCount = topFanCount;
    }

    public void setTopThreeViewers(List<TopViewer> topThreeViewers) {
        this.topThreeViewers = topThreeViewers;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public long getTopFanCount() {
        return topFanCount;
    }

    public long getTokenCount() {
        return tokenCount;
    }

    public long getLiveDurationThisWeek() {
        return liveDurationThisWeek;
    }

    public boolean isPremiumStream() {
        return isPremiumStream;
    }

    public boolean isSubscriber() {
        return isSubscriber;
    }

    public boolean isModerator() {
        return isModerator;
    }

    public List<TopViewer> getTopThreeViewers() {
        return topThreeViewers;
    }

    /**
     * Example: with a two-viewer list this returns the first viewer, getSecondTopViewer returns
     * the second, and getThirdTopViewer returns null because 2 < 3.
     */
    public TopViewer getFirstTopViewer() {
        if (topThreeViewers == null || topThreeViewers.size() < 1) return null;
        return topThreeViewers.get(0);
    }

    public TopViewer getSecondTopViewer() {
        if (topThreeViewers == null || topThreeViewers.size() < 2) return null;
        return topThreeViewers.get(1);
    }

    public TopViewer getThirdTopViewer() {
        if (topThreeViewers == null || topThreeViewers.size() < 3) return null;
        return topThreeViewers.get(2);
    }
}
