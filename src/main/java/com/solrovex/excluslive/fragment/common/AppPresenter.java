/*
 * Base presenter that listens on the app's service bus while attached, in addition to the event
 * bus passed to its constructor. Attaching registers it on that bus once. Detaching is skipped
 * entirely while the fragment's tag is still in the navigation back stack, so the presenter of a
 * fragment covered by another screen keeps both its view and its service bus subscription.
 */
package com.solrovex.excluslive.fragment.common;

import android.support.v4.app.Fragment;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;

import org.greenrobot.eventbus.EventBus;

public abstract class AppPresenter<V extends MvpView> extends BasePresenter<V> {

    protected EventBus serviceBus;
    private FragmentNavigationManager fragmentNavigationManager;
    private String fragmentTag;

    public AppPresenter(EventBus eventBus) {
        super(eventBus);
        serviceBus = EventBusFactory.getInstance().getServiceBus();
    }

    @Override
    protected void onAttachView(V view) {
        super.onAttachView(view);
        // Only fragment views set the navigation manager and tag that onDetachView checks.
        if (view instanceof Fragment) {
            fragmentNavigationManager = ((AppActivity) ((Fragment) view).getActivity()).getFragmentNavigationManager();
            fragmentTag = Utils.getFragmentTag(view);
        }
        // The guard keeps repeated attaches from registering twice, which EventBus rejects with an
        // exception.
        if (!serviceBus.isRegistered(this)) {
            serviceBus.register(this);
        }
    }

    @Override
    protected void onDetachView() {
        if (fragmentNavigationManager != null && fragmentNavigationManager.isFragmentInBackStack(fragmentTag)) {
            return;
        }
        super.onDetachView();
        serviceBus.unregister(this);
    }
}
