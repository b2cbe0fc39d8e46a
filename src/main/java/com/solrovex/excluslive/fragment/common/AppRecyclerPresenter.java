/*
 * Base presenter for list screens. It registers on the app's service bus while attached, takes the
 * per-request item limit from Config, and lets list items switch the live stream. The attached
 * view is cast to Fragment and its activity to AppActivity, so the view must be a fragment hosted
 * in an AppActivity. Detaching is skipped while the fragment's tag is still in the navigation back
 * stack, which keeps the view and the service bus subscription for a screen that is only covered.
 */
package com.solrovex.excluslive.fragment.common;

import android.support.v4.app.Fragment;

import com.solrovex.core.presenter.BaseRecyclerPresenter;
import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;

import org.greenrobot.eventbus.EventBus;

public abstract class AppRecyclerPresenter<M, V extends BaseView<M>> extends BaseRecyclerPresenter<M, V> {

    protected EventBus serviceBus;
    private FragmentNavigationManager fragmentNavigationManager;
    private String fragmentTag;

    public AppRecyclerPresenter(EventBus eventBus) {
        super(eventBus);
        serviceBus = EventBusFactory.getInstance().getServiceBus();
        // Sets the inherited per-request item limit to Config.REQUEST_LIMIT_ITEMS.
        mLimitItemsEachRequest = Config.REQUEST_LIMIT_ITEMS;
    }

    @Override
    protected void onAttachView(V view) {
        super.onAttachView(view);
        fragmentNavigationManager = ((AppActivity) ((Fragment) view).getActivity()).getFragmentNavigationManager();
        fragmentTag = Utils.getFragmentTag(view);
        // The guard keeps a repeated attach from registering twice, which EventBus would reject
        // with an exception.
        if (!serviceBus.isRegistered(this)) {
            serviceBus.register(this);
        }
    }

    @Override
    protected void onDetachView() {
        // This early return skips both the base detach and the unregister. They run only on a
        // later detach, once the fragment has left the back stack.
        if (fragmentNavigationManager.isFragmentInBackStack(fragmentTag)){
            return;
        }
        super.onDetachView();
        serviceBus.unregister(this);
    }

    public void changeLiveStreamUrl(MediaParams mediaParams) {
        // Posts on the presenter's own event bus, not the service bus, so whatever handles
        // ChangeLiveStreamEvent must subscribe there.
        eventBus.post(new ChangeLiveStreamEvent(mediaParams));
    }
}
