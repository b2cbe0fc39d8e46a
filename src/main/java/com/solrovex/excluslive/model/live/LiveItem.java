package com.solrovex.excluslive.model.live;

import com.solrovex.excluslive.model.Item;

/**
 * Gift sent in a live stream. item is filled in from masterdata on receipt.
 */
public class LiveItem extends LiveData {

    private long itemId;
    private long quantity;
    private Item item;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
