/*
 * Mutable entity for one item. ItemDao builds it through the five-argument constructor and reads
 * it through the getters, so the constructor's order follows the columns _id, NAME, IMAGE_URL,
 * PRICE, DISPLAY_ORDER.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Item extends BaseModel {

    /**
     * Protected, overrides BaseModel's id accessors, and is stored as the _id primary key.
     */
    protected long id;
    private String name;
    private String imageUrl;
    /**
     * A whole number, unlike IapItem's text price, stored in a NOT NULL integer column.
     */
    private long price;
    private long displayOrder;

    public Item() {
    }

    public Item(long id, String name, String imageUrl, long price, long displayOrder) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.displayOrder = displayOrder;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }
}
