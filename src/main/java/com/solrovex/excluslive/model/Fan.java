/*
 * Holds a link between an idol and a fan by their ids, along with a purchase id and purchase,
 * expiry and creation times, plus optional User objects for both sides.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Fan extends BaseModel {

    static final long serialVersionUID = 0;

    /**
     * Protected rather than private, and exposed through overridden getId and setId.
     */
    protected long id;

    private long idolId;

    private long fanId;

    private String iapId;

    private long purchasedAt;

    private long expiredAt;

    private long createdAt;

    /**
     * Neither constructor sets userIdol or userFan; they stay null until their setters are called.
     */
    private User userIdol;

    private User userFan;

    public User getUserIdol() {
        return userIdol;
    }

    public void setUserIdol(User userIdol) {
        this.userIdol = userIdol;
    }

    public User getUserFan() {
        return userFan;
    }

    public void setUserFan(User userFan) {
        this.userFan = userFan;
    }

    /**
     * Leaves every id and time at 0 and iapId and both users null.
     */
    public Fan() {
    }

    /**
     * Sets every stored field except the two User references.
     */
    public Fan(long id, long idolId, long fanId, String iapId, long purchasedAt, long expiredAt, long createdAt) {
        this.id = id;
        this.idolId = idolId;
        this.fanId = fanId;
        this.iapId = iapId;
        this.purchasedAt = purchasedAt;
        this.expiredAt = expiredAt;
        this.createdAt = createdAt;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getIdolId() {
        return idolId;
    }

    public void setIdolId(long idolId) {
        this.idolId = idolId;
    }

    public long getFanId() {
        return fanId;
    }

    public void setFanId(long fanId) {
        this.fanId = fanId;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
