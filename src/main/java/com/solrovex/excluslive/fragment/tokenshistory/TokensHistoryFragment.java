/*
 * Screen listing the current user's token history, built on the shared recycler fragment. It
 * supplies a presenter wired to the presenter event bus, the row adapter, the title, the layout
 * and a common header. Row clicks are routed to onItemClicked, where a tap on a row's avatar opens
 * a popup for that entry's user.
 */
package com.solrovex.excluslive.fragment.tokenshistory;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.UserTokenHistory;
import com.solrovex.excluslive.util.FragmentNavigationManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TokensHistoryFragment extends AppRecyclerFragment<UserTokenHistory, PtrFrameLayout, TokensHistoryView, TokensHistoryPresenter>
        implements TokensHistoryView, View.OnClickListener {
    @Override
    protected void onItemClicked(RecyclerView parent, int position, View clickedView) {
        UserTokenHistory item = mAdapter.getItem(position);
        // Only taps on the avatar view react; taps elsewhere in the row do nothing. The avatar is
        // hidden for entries without a user.
        if (clickedView.getId() == R.id.image_avatar) {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), item.getUser());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The common header layout is inflated after the base toolbar setup has run.
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    public TokensHistoryPresenter createPresenter() {
        return new TokensHistoryPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<UserTokenHistory> createAdapter() {
        // The adapter is built with the hosting activity as its context.
        return new TokensHistoryAdapter(getActivity());
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_token_history_title);
    }

    private long getUserId() {
        // Reads the "user_id" argument; Bundle.getLong returns 0 when the key is absent.
        return getArguments().getLong("user_id");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tokens_history;
    }
}
