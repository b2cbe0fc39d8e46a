/*
 * Holds a latest version number and a message, readable through getters; nothing here assigns
 * either.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class ClientInfo extends BaseModel {

    private long latestVersion;
    private String msg;

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getMsg() {
        return msg;
    }
}
