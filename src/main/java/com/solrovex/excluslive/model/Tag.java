/*
 * Holds one content string, null unless set from outside; it has only a getter.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Tag extends BaseModel {

    private String content;

    public String getContent() {
        return content;
    }
}
