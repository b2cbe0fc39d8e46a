package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class Media extends BaseModel implements Serializable {

    static final long serialVersionUID = 0;

    protected long id;
    private long validTime;
    private long userId;
    private long type;
    private String caption;
    private String thumbnailUrl;
    private String fileUrl;
    private long isPremium;
    private long startedAt;
    private long endedAt;
    private long campaignId;
    private long donatePercent;
    private long donatedCoin;
    private long totalCoin;
    private long createdAt;
    private long updatedAt;
    private List<String> tags;
    private long viewerCount;
    private long likeCount;
    private long campaign;
    private User user;
    private String liveUrl;

    public Media() {
    }

    public Media(long id, long validTime, long userId, long type, String caption, String thumbnailUrl, String fileUrl,
            long isPremium, long startedAt, long endedAt, long campaignId, long donatePercent, long donatedCoin,
            long totalCoin, long createdAt, long updatedAt, List<String> tags, long viewerCount, long likeCount,
            long campaign, User user) {
        this.id = id;
        this.validTime = validTime;
        this.userId = userId;
        this.type = type;
        this.caption = caption;
        this.thumbnailUrl = thumbnailUrl;
        this.fileUrl = fileUrl;
        this.isPremium = isPremium;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.campaignId = campaignId;
        this.donatePercent = donatePercent;
        this.donatedCoin = donatedCoin;
        this.totalCoin = totalCoin;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.tags = tags;
        this.viewerCount = viewerCount;
        this.likeCount = likeCount;
        this.campaign = campaign;
        this.user = user;
    }

    public boolean isMyMedia() {
        return userId == User.getCurrentUserId();
    }

    /**
     * Premium media of someone else whose owner the current user is not subscribed to.
     */
    public boolean isShouldHide() {
        return isPremium > 0 && !isMyMedia() && user.getMyRelationship().getIsSubscribed() <= 0;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Media are the same media when their ids are: MediaPresenter merges pages and replaces items
     * with fresh copies by equals/indexOf.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Media && ((Media) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getValidTime() {
        return validTime;
    }

    @Override
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(long isPremium) {
        this.isPremium = isPremium;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public long getDonatePercent() {
        return donatePercent;
    }

    public void setDonatePercent(long donatePercent) {
        this.donatePercent = donatePercent;
    }

    public long getDonatedCoin() {
        return donatedCoin;
    }

    public void setDonatedCoin(long donatedCoin) {
        this.donatedCoin = donatedCoin;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCampaign() {
        return campaign;
    }

    public void setCampaign(long campaign) {
        this.campaign = campaign;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }
}
