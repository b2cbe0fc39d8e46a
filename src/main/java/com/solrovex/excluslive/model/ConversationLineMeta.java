/*
 * Holds a conversation line's data id and quantity, plus optional Media and Item objects, as a
 * BaseModel with plain getters and setters.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class ConversationLineMeta extends BaseModel {

    private long dataId;
    private long quantity;
    private Media media;
    private Item item;

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public long getDataId() {
        return dataId;
    }

    public long getQuantity() {
        return quantity;
    }

    public Media getMedia() {
        return media;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Only dataId and quantity are set here; media and item stay null until their setters are
     * called.
     */
    public ConversationLineMeta(long dataId, long quantity) {
        this.dataId = dataId;
        this.quantity = quantity;
    }
}
