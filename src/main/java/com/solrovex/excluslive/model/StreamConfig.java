/*
 * Holds five strings (an app name, a streaming address, a viewer address, a username and a
 * password), each set and read through a plain accessor. Nothing is checked, combined or derived,
 * so a value that was never set reads as null.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class StreamConfig extends BaseModel {
    private String appName;
    private String password;
    private String streamingIp;
    private String username;
    private String viewerIp;

    //note: set methods
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStreamingIp(String streamingIp) {
        this.streamingIp = streamingIp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViewerIp(String viewerIp) {
        this.viewerIp = viewerIp;
    }

    //note: get methods
    public String getStreamingIp() {
        return streamingIp;
    }

    public String getViewerIp() {
        return viewerIp;
    }

    public String getAppName() {
        return appName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
