/*
 * Wraps a single long count with a getter and no setter.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Count extends BaseModel {

    private long count;

    public long getCount() {
        return count;
    }
}
