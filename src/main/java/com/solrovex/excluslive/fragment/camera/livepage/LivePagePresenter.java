/*
 * Presenter for the live page, built on BasePresenter with the event bus it is given; it only
 * takes MediaService from the ServiceFactory singleton and adds no behaviour of its own.
 */
package com.solrovex.excluslive.fragment.camera.livepage;

import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;

import org.greenrobot.eventbus.EventBus;

public class LivePagePresenter extends BasePresenter<LivePageView> {

    private MediaService mediaService;

    public LivePagePresenter(EventBus eventBus) {
        super(eventBus);
        mediaService = ServiceFactory.getInstance().getMediaService();
    }


}
