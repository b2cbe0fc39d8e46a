/*
 * Holds a ban reason as an id plus a description text. BanReasonDao fills it from a row through
 * the two-argument constructor or the setters.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class BanReason extends BaseModel {

    protected long id;
    private String description;

    public BanReason() {
    }

    public BanReason(long id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
