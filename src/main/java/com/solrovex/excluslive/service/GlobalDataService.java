/*
 * Keeps the latest global data pushed over the socket and announces each update on the event bus.
 */
package com.solrovex.excluslive.service;

import com.solrovex.excluslive.event.ReceiveGlobalDataEvent;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.model.Global;

import org.greenrobot.eventbus.Subscribe;

public class GlobalDataService extends AppService {
    /**
     * Starts as an empty Global, so getGlobalData has an object to return before the first update
     * arrives.
     */
    private Global globalData = new Global();

    public GlobalDataService() {
    }

    public Global getGlobalData() {
        return globalData;
    }

    /**
     * Other payload types are ignored. A Global payload replaces the held object before the event
     * is posted, so subscribers see the new data when they read it.
     */
    @Subscribe
    public void onEvent(SocketDataEvent e) {
        if (e.getData() instanceof Global) {
            globalData = (Global) e.getData();
            postEvent(new ReceiveGlobalDataEvent(e));
        }
    }
}
