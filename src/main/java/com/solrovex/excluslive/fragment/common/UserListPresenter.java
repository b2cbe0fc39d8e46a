/*
 * Presenter for user lists that sends follow requests to the subscription service. It turns
 * follow, unfollow, subscribe and unsubscribe events from the EventBus into view updates. Its
 * follow method changes no list state itself, and the list changes only in the event handlers.
 */
package com.solrovex.excluslive.fragment.common;

import com.solrovex.excluslive.event.FollowEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UnfollowEvent;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SubscriptionService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class UserListPresenter<T, V extends UserListView<T>> extends AppRecyclerPresenter<T, V> {
    private SubscriptionService subscriptionService;

    public UserListPresenter(EventBus eventBus) {
        super(eventBus);
        subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
    }

    public void follow(User user) {
        subscriptionService.follow(user.getId());
    }

    @Subscribe
    public void onEvent(FollowEvent event) {
        // When addPendingEvent returns true, the handler stops before touching the view. The same
        // guard runs in all four handlers.
        if(addPendingEvent(event)) return;
        getView().updateFollowStatus(event.getUserId(), true);
    }

    @Subscribe
    public void onEvent(UnfollowEvent event) {
        if(addPendingEvent(event)) return;
        getView().updateFollowStatus(event.getUserId(), false);
    }

    @Subscribe
    public void onEvent(SubscribeIdolEvent event) {
        if(addPendingEvent(event)) return;
        // Subscribe events carry the idol id, which is used as the user id when matching rows.
        getView().updateSubscribeStatus(event.getIdolId(), true);
    }

    @Subscribe
    public void onEvent(UnsubscribeIdolEvent event) {
        if(addPendingEvent(event)) return;
        getView().updateSubscribeStatus(event.getIdolId(), false);
    }
}
