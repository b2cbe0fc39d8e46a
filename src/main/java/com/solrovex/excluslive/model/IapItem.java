/*
 * Mutable entity for one in-app purchase offer. IapItemDao builds it through the seven-argument
 * constructor when reading a row and reads it through the getters when binding, so the
 * constructor's argument order must match the table's column order.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

/**
 * price is the store's localized price, filled in on the device; null until then.
 */
public class IapItem extends BaseModel {

    /**
     * Protected, overrides BaseModel's id accessors, and is stored as the _id primary key.
     */
    protected long id;
    private String iapId;
    private String type;
    /**
     * value and bonus are primitive longs, so they default to 0 and are never null, which is why
     * their columns are NOT NULL.
     */
    private long value;
    private long bonus;
    private String description;
    private String price;

    /**
     * Leaves every string null and every number 0.
     */
    public IapItem() {
    }

    public IapItem(long id, String iapId, String type, long value, long bonus, String description, String price) {
        this.id = id;
        this.iapId = iapId;
        this.type = type;
        this.value = value;
        this.bonus = bonus;
        this.description = description;
        this.price = price;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getBonus() {
        return bonus;
    }

    public void setBonus(long bonus) {
        this.bonus = bonus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
