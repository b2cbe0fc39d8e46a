/*
 * Service base that posts its events onto the presenter bus and registers itself on the repository
 * bus when constructed.
 */
package com.solrovex.excluslive.service;

import com.solrovex.excluslive.EventBusFactory;

import org.greenrobot.eventbus.EventBus;

public class AppService {

    private EventBus eventBus;

    public AppService() {
        eventBus = EventBusFactory.getInstance().getPresenterBus();
        EventBusFactory.getInstance().getRepositoryBus().register(this);
    }

    public void postEvent(Object object) {
        eventBus.post(object);
    }
}
