/*
 * Base for list services that post what they produce onto the service bus and listen on the
 * repository bus.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.event.SolrovexEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AppListService<T> extends BaseListService<T> {

    private EventBus eventBus;

    public AppListService() {
        eventBus = EventBusFactory.getInstance().getServiceBus();
        // The constructor registers the instance, so each subclass object receives repository-bus
        // events as soon as it is built.
        EventBusFactory.getInstance().getRepositoryBus().register(this);
    }

    public void postEvent(Object object) {
        eventBus.post(object);
    }

    @Subscribe
    public void onEvent(SolrovexEvent event) {
    }
}
