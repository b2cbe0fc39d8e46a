/*
 * A lazily created singleton that holds four separate EventBus instances, one each for presenters,
 * repositories, services and views. An event posted on one bus reaches only subscribers registered
 * on that same bus. The constructor builds all four buses together, so no getter returns null once
 * getInstance has run.
 */
package com.solrovex.excluslive;

import org.greenrobot.eventbus.EventBus;

public class EventBusFactory {

    private static EventBusFactory instance;

    private EventBus presenterBus;
    private EventBus repositoryBus;
    private EventBus serviceBus;
    private EventBus viewBus;

    public EventBus getPresenterBus() {
        return presenterBus;
    }

    public EventBus getRepositoryBus() {
        return repositoryBus;
    }

    public EventBus getServiceBus() {
        return serviceBus;
    }

    public EventBus getViewBus() {
        return viewBus;
    }

    private EventBusFactory() {
        initEventBuses();
    }

    public static EventBusFactory getInstance() {
        if (instance == null) {
            instance = new EventBusFactory();
        }
        return instance;
    }

    private void initEventBuses() {
        presenterBus = new EventBus();
        repositoryBus = new EventBus();
        serviceBus = new EventBus();
        viewBus = new EventBus();
    }
}
