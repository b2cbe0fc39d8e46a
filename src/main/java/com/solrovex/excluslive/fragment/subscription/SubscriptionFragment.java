/*
 * Lists subscriptions, either the default list or those of the user passed as the "user_id"
 * argument. Tapping a row opens a popup menu anchored to the tapped view, offering to show the
 * idol's profile or to confirm an unsubscribe. When the presenter reports an unsubscribed idol,
 * every row for that idol is removed, with one removal notice per row.
 */
package com.solrovex.excluslive.fragment.subscription;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.util.FragmentNavigationManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Iterator;
import java.util.List;

public class SubscriptionFragment extends AppRecyclerFragment<Subscription, PtrFrameLayout, SubscriptionView, SubscriptionPresenter>
    implements SubscriptionView {
    @Override
    protected BaseListAdapter<Subscription> createAdapter() {
        return new SubscriptionAdapter(getActivity());
    }

    @Override
    public SubscriptionPresenter createPresenter() {
        SubscriptionPresenter presenter = new SubscriptionPresenter(EventBusFactory.getInstance().getPresenterBus());
        // Both checks guard the unboxing; without the argument userId stays 0, and the presenter
        // then falls back to the base class's requests.
        if (getArguments() != null && getArguments().getSerializable("user_id") != null) {
            presenter.setUserId((Long) getArguments().getSerializable("user_id"));
        }
        return presenter;
    }

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Final so that the menu listener can read it when an item is picked later.
        final Subscription subscription = mAdapter.getItem(position);
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.subscription_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_show_profile:
                        getMainActivity().showProfile(subscription.getIdolId());
                        break;

                    case R.id.menu_unsubscribe:
                        FragmentNavigationManager.showUnsubscribeConfirmationPopup(getFragmentManager(), subscription.getIdol(),
                                subscription.getIapId());
                        break;
                }
                // Returns true for every menu id, including ones with no case, so every click
                // counts as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_subscription);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_subscription;
    }

    @Override
    public void onUnsubscribeIdol(long idolId) {
        List<Subscription> subscriptions = mAdapter.getItems();
        // remove through the iterator so the list can be changed while walking it
        Iterator<Subscription> iterator = subscriptions.iterator();
        // Tracks the adapter position and advances only past kept rows. For idols [5, 9, 5] and
        // idolId 5, the first row is removed with notify 0, 9 moves position to 1, and the last
        // row is then removed with notify 1.
        int position = 0;
        while (iterator.hasNext()) {
            Subscription subscription = iterator.next();
            if (subscription.getIdolId() == idolId) {
                iterator.remove();
                mAdapter.notifyItemRemoved(position);
            } else {
                position++;
            }
        }
    }
}
