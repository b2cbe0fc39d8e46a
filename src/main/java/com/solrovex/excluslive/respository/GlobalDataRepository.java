/*
 * Socket repository bound to "me" that registers Global as its data event type.
 */
package com.solrovex.excluslive.respository;

import com.solrovex.excluslive.model.Global;

public class GlobalDataRepository extends SocketRepository {
    public GlobalDataRepository() {
        super("me");
        addDataEvent(Global.class);
    }
}
