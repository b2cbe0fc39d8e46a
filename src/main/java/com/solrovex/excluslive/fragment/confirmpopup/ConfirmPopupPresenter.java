/*
 * Links the popup to the presenter event bus and the subscription service. A ConfirmEvent posted
 * on the bus replaces the view's data, and unfollow passes the user's id on to the service.
 */
package com.solrovex.excluslive.fragment.confirmpopup;

import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.event.ConfirmEvent;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SubscriptionService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmPopupPresenter extends BasePresenter<ConfirmPopupView> {

    private SubscriptionService subscriptionService;

    public ConfirmPopupPresenter(EventBus presenterBus) {
        super(presenterBus);
        subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
    }

    /**
     * Calls getView() directly, so a view must be attached when the event arrives.
     */
    @Subscribe
    public void onEventMainThread(ConfirmEvent event) {
        getView().setData(event.getUser(), event.getConfirmationData());
    }

    public void unfollow(User user) {
        subscriptionService.unfollow(user.getId());
    }
}
