/*
 * Shows media search results in a two-column grid whose first row is one full-width item. A new
 * keyword clears the list and hands the search to the presenter. A filter change is stored in the
 * presenter and then followed by a reload. Tapping an item passes it to onMediaItemClicked
 * together with the current keyword and filter.
 */
package com.solrovex.excluslive.fragment.search.live;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.Media;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchMediaFragment extends AppRecyclerFragment<Media, PtrFrameLayout, SearchMediaView, SearchMediaPresenter> implements SearchMediaView, View.OnClickListener {

    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public SearchMediaPresenter createPresenter() {
        return new SearchMediaPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_media;
    }

    @Override
    protected BaseListAdapter<Media> createAdapter() {
        return new SearchMediaAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns and every other position spans one. The rows
                // therefore go 0 alone, then 1 and 2, then 3 and 4, and so on. This matches the
                // top view type the adapter gives position 0.
                return position == 0 ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    public void search(String keyword) {
        // clear old list when enter the new keyword
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        // The presenter drops any running request and fetches the first page only when the keyword
        // is non-empty. An empty keyword leaves the list cleared.
        presenter.search(keyword);
    }

    @Override
    protected void onItemClicked(RecyclerView parent, int position, View view) {
        Media media = ((SearchMediaAdapter)mAdapter).getItem(position);
        MediaParams params = new MediaParams(media, MediaListType.SEARCH);
        params.setKeyword(presenter.getKeyword());
        params.setFilter(presenter.getSearchFilter());
        onMediaItemClicked(params);
    }

    public void onInterceptTouchEvent(MotionEvent event) {
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        presenter.setSearchFilter(searchFilter);
        // The filter is stored before the reload so the next request uses it. false is the
        // pullToRefresh flag.
        loadData(false);
    }

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        // no error toast for search results
        return "";
    }

}
