/*
 * Loads subscription pages for the list. When userId is 0, the base class's requests are used.
 * Otherwise the subscription service is queried for that user with the page size and, for later
 * pages, the pagination. It also listens on the bus for unsubscribe events on the main thread and
 * forwards the idol id to the view.
 */
package com.solrovex.excluslive.fragment.subscription;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SingleSubscribeService;
import com.solrovex.excluslive.service.SubscriptionService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionPresenter extends AppRecyclerPresenter<Subscription, SubscriptionView> {
    private SubscriptionService subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
    private SingleSubscribeService singleSubscribeService = ServiceFactory.getInstance().getSingleSubscribeService();

    /**
     * Zero, the default, means no user was given.
     */
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected BaseListService getService() {
        return subscriptionService;
    }

    public SubscriptionPresenter(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    protected Observable<ListDto<Subscription>> createDataObservable(boolean isUpdateList) {
        // Zero selects the base class's first-page request instead of the per-user one.
        if (userId == 0) {
            return super.createDataObservable(isUpdateList);
        } else {
            return subscriptionService.getList(userId, mLimitItemsEachRequest);
        }
    }

    @Override
    protected Observable<ListDto<Subscription>> createNextDataObservable() {
        if (userId == 0) {
            return super.createNextDataObservable();
        } else {
            return subscriptionService.getNextList(userId, mLimitItemsEachRequest, mNextPagination);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(UnsubscribeIdolEvent event){
        // The view is called only when addPendingEvent returns false; otherwise nothing reaches
        // the view from here.
        if (!addPendingEvent(event)) {
            getView().onUnsubscribeIdol(event.getIdolId());
        }
    }
}
