/*
 * Model for a subscription link between two users. It holds both users' numeric ids and,
 * optionally, their full User objects, along with an IAP id and timestamps for purchase, expiry,
 * cancellation and creation. Every accessor stores or returns the value exactly as given.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Subscription extends BaseModel {
    /**
     * Protected rather than private; because setId and getId override BaseModel's methods, code
     * that works through a BaseModel reference reads and writes this field.
     */
    protected long id;
    private long idolId;
    private long fanId;
    private String iapId; // note: IAP id
    /**
     * No time unit is fixed in this class, and timestamps that were never set read as 0.
     */
    private long purchasedAt;
    private long expiredAt;
    private long cancelAt;
    private long createdAt;
    private long userId;
    private long fanUid;
    /**
     * idol and fan are set independently of idolId and fanId, and nothing here keeps an object and
     * its id in step; for example, setFan does not change fanId.
     */
    private User idol;
    private User fan;


    //NOTE: setter
    public void setCancelAt(long cancelAt) {
        this.cancelAt = cancelAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setFan(User fan) {
        this.fan = fan;
    }

    public void setFanId(long fanId) {
        this.fanId = fanId;
    }

    public void setFanUid(long fanUid) {
        this.fanUid = fanUid;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setIdol(User idol) {
        this.idol = idol;
    }

    public void setIdolId(long idolId) {
        this.idolId = idolId;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    //NOTE: getter


    @Override
    public long getId() {
        return id;
    }

    public long getIdolId() {
        return idolId;
    }

    public long getFanId() {
        return fanId;
    }

    public String getIapId() {
        return iapId;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public long getCancelAt() {
        return cancelAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUserId() {
        return userId;
    }

    public long getFanUid() {
        return fanUid;
    }

    public User getIdol() {
        return idol;
    }

    public User getFan() {
        return fan;
    }
}
