/*
 * Carries an idol id as a long, set only through the constructor.
 */
package com.solrovex.excluslive.event;

public class UnsubscribeIdolEvent {
    long idolId;

    public long getIdolId() {
        return idolId;
    }

    public UnsubscribeIdolEvent(long idolId) {
        this.idolId = idolId;
    }
}
