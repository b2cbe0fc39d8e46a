/*
 * Presenter for the notifications screen. It adds nothing beyond passing the event bus to
 * BasePresenter.
 */
package com.solrovex.excluslive.fragment.notifications;

import com.solrovex.core.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class NotificationsPresenter extends BasePresenter<NotificationsView> {
    public NotificationsPresenter(EventBus eventBus) {
        super(eventBus);
    }

}
