/*
 * Carries an idol id as a long, set at construction with no setter.
 */
package com.solrovex.excluslive.event;

public class SubscribeIdolEvent {
    private long idolId;

    public long getIdolId() {
        return idolId;
    }

    public SubscribeIdolEvent(long idolId) {
        this.idolId = idolId;
    }
}
