/*
 * Entity pairing a long id with a long price, stored by BuzzEffectDao in BUZZ_EFFECT; both fields
 * are primitives, so neither is ever null and each defaults to 0.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class BuzzEffect extends BaseModel {

    protected long id;
    private long price;

    public BuzzEffect() {
    }

    public BuzzEffect(long id, long price) {
        this.id = id;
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

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
