/*
 * Subscription list view that is also told which idol was unsubscribed.
 */
package com.solrovex.excluslive.fragment.subscription;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Subscription;

public interface SubscriptionView extends BaseView<Subscription> {
    void onUnsubscribeIdol(long idolId);
}
