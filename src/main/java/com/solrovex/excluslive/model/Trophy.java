/*
 * Entity holding only an id, kept in a protected field that overrides BaseModel's id accessors.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Trophy extends BaseModel {

    protected long id;

    public Trophy() {
    }

    public Trophy(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }
}
