/*
 * Shows people search results and forwards user actions to its presenter, which is created on the
 * presenter event bus. search clears the shown results and hands the term to the presenter.
 * setSearchFilter stores the filter in the presenter and reloads. A row click is routed by the id
 * of the tapped child view: the follow button follows, and anything else opens the user popup.
 */
package com.solrovex.excluslive.fragment.search.people;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.User;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchPeopleFragment extends UserListFagment<User, PtrFrameLayout, SearchPeopleView, SearchPeoplePresenter> implements SearchPeopleView, View.OnClickListener {

    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    protected void onItemClicked(RecyclerView parent, int position, View view) {
        // The row's position and tapped child come from the list's click handling, so the user is
        // read from the adapter attached to that list.
        SearchPeopleAdapter adapter = (SearchPeopleAdapter) parent.getAdapter();
        User user = adapter.getItem(position);
        int id = view.getId();

        // Any tapped view other than btn_follow, including the row itself, opens the popup.
        if (id != R.id.btn_follow) {
            showUserPopup(user);
        } else {
            onFollowButtonClicked(user);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public SearchPeoplePresenter createPresenter() {
        return new SearchPeoplePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_media;
    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        return new SearchPeopleAdapter(getActivity());
    }

    /**
     * Every error maps to an empty message for this screen.
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return "";
    }

    public void search(String term) {
        // The old results are removed and redrawn at once, so they are not shown while the new
        // request is in flight.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        presenter.search(term);
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        presenter.setSearchFilter(searchFilter);
        // Reloads with the new filter; the presenter's loadData returns early while no keyword is
        // set, so a filter chosen before any search is only stored.
        loadData(false);
    }
}
