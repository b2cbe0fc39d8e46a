/*
 * Exposes a package-private url through getUrl; nothing in this class assigns it.
 */
package com.solrovex.excluslive.event;

public class ClosePhotoViewEvent {
    String url;

    public String getUrl() {
        return url;
    }
}
