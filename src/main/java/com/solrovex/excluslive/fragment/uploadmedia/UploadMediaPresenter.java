/*
 * Presenter for the media picker that only passes its event bus to BasePresenter.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

import com.solrovex.core.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class UploadMediaPresenter extends BasePresenter<UploadMediaView> {

    public UploadMediaPresenter(EventBus eventBus) {
        super(eventBus);
    }

}
