/*
 * Shows explore media in a two-column grid whose first row spans both columns and holds the
 * ExploreAdapter header. After the view is created it starts the adapter's player and gives it the
 * banner URL, itself as tab listener and whether to autoplay. Tab changes become criteria changes
 * in ExplorePresenter, which clears and reloads the list; the last item of each loaded page
 * becomes the presenter's pivot for the next page. Lifecycle callbacks pause, resume and release
 * the header video, and clicks either open other screens from the header or open the tapped media
 * or its owner's popup.
 */
package com.solrovex.excluslive.fragment.explore;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.fragment.filter.SearchFilterType;
import com.solrovex.excluslive.fragment.main.footer.HomeFooterFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.ListIterator;

public class ExploreFragment extends AppRecyclerFragment<Media,
        PtrFrameLayout,
        ExploreView,
        ExplorePresenter>
        implements ExploreView, View.OnClickListener, TabLayout.OnTabSelectedListener {

    private HomeFooterFragment homeFooterFragment;

    @BindView(R.id.emptyView)
    TextView emptyView;

    /**
     * Maps tab index to criteria: tab 0 is MOST_VIEWERS and tab 1 is NEWEST. The tab bar must have
     * at most two tabs, since onTabSelected indexes this array directly and a higher index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final ExploreCriteria[] CRITERIAS = new ExploreCriteria[]{
            ExploreCriteria.MOST_VIEWERS,
            ExploreCriteria.NEWEST,
    };


    public void setHomeFooterFragment(HomeFooterFragment homeFooterFragment) {
        this.homeFooterFragment = homeFooterFragment;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layout, View & Adapter
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_newfeed;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; the header at position 0 spans both, every card takes one.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected void onItemClicked(RecyclerView view, int position, View actionView) {
        // Tab bar taps are ignored, the banner opens the leaderboard and the search view opens
        // search; any other view in the header falls through and is treated as a tap on item 0.
        if (position == 0){

            if (actionView.getId() == R.id.explore_tab_bar){
                return;
            } else if (actionView.getId() == R.id.image_banner) {
                // show Leaderboard fragment
                getMainActivity().showLeaderboard();
                return;
            } else if (actionView.getId() == R.id.view_search){
                getMainActivity().showSearchFragment();
                return;
            }
        }

        // Null when the list is empty and only the header row exists.
        Media item = ((ExploreAdapter)mAdapter).getItem(position);
        if(item == null){
            return;
        }
        // The avatar opens the owner's popup; any other view opens the media with the current
        // criteria and filter attached.
        if (actionView.getId() != R.id.image_avatar) {
            MediaParams mediaParams = new MediaParams(item, MediaListType.TOP);
            mediaParams.setExploreCriteria(presenter.getCriteria());
            mediaParams.setFilter(presenter.getSearchFilter());
            onMediaItemClicked(mediaParams);
        } else {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), item.getUser());
        }
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        View headerView = inflatTopToolbar(R.layout.header_explore);
        headerView.findViewById(R.id.image_add_friend).setOnClickListener(this);
        headerView.findViewById(R.id.image_filter).setOnClickListener(this);
    }

    @Override
    public ExplorePresenter createPresenter() {
        return new ExplorePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<Media> createAdapter() {
        return new ExploreAdapter(getActivity());
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Every error maps to an empty message.
        return "";
    }

    @Override
    protected void setBottomToolbar() {
        super.setBottomToolbar();
        // A fresh footer with home not selected replaces the bottom toolbar content without a
        // back-stack entry.
        HomeFooterFragment footerFragment = new HomeFooterFragment();
        footerFragment.setHomeSelected(false);
        replaceViewWithFragmentWithoutAddBackStack(bottomToolbar.getId(), footerFragment);
        bottomToolbar.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Logic
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is created here, before the adapter creates its header view, because that
        // step hands the player to the render view. Autoplay is off while a live stream view is
        // showing so the header does not play behind it.
        ExploreAdapter adapter = (ExploreAdapter)mAdapter;
        adapter.initPlayer();
        adapter.setExploreBannerUrl(presenter.getExploreBannerUrl());
        adapter.setTabSelectedListener(this);
        adapter.setPlayWhenReady(!getMainActivity().isShowingLiveStreamView());
        setupToolbarScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add_friend:
                getMainActivity().showAddFriendFragment();
                break;
            case R.id.image_filter:
                getMainActivity().showFilter(presenter.getSearchFilter(), SearchFilterType.EXPLORE);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Brings the toolbars back into view, then turns the tab index into a criteria, which
        // clears and reloads the list.
        showToolbars();
        presenter.changeCriteria( CRITERIAS[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void pauseTopMedia() {
        ((ExploreAdapter)mAdapter).pauseTopMedia();
    }

    @Override
    public void resumeTopMedia() {
        ((ExploreAdapter)mAdapter).resumeTopMedia();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the header video whenever the screen is paused.
        pauseTopMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when no live stream view covers this screen; otherwise the header stays
        // paused.
        if(!getMainActivity().isShowingLiveStreamView()){
            resumeTopMedia();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ExploreAdapter adapter = (ExploreAdapter)mAdapter;
        // Frees the player and clears the listener reference to this fragment held by the adapter.
        adapter.releasePlayer();
        adapter.setTabSelectedListener(null);
    }

    @Override
    public void onFilterChanged() {
        // A filter change reloads from the first page.
        loadData(false);
    }

    @Override
    public void setData(List<Media> data) {
        super.setData(data);
        // The last item becomes the pivot for the next page; a page of 20 items sets item 19. An
        // empty page leaves the old pivot in place.
        if (data.size() > 0) {
            presenter.setPivot(data.get(data.size() - 1));
        }
    }

    @Override
    public void addLoadMoreData(List<Media> data) {
        super.addLoadMoreData(data);
        if (data.size() > 0) {
            presenter.setPivot(data.get(data.size() - 1));
        }
    }

    /**
     * If item 0 is not fully visible the list jumps to the top; once it is, the same call starts a
     * pull-to-refresh. The cast holds because GridLayoutManager extends LinearLayoutManager.
     */
    public void scrollToTopOrRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            mRecyclerView.scrollToPosition(0);
        } else {
            contentView.autoRefresh(true);
        }
    }

    @Override
    public void onUpdateSubscribeStatus(long idolId, boolean isSubscribe) {
        // List index equals adapter position, since item 0 is also the header row, so
        // notifyItemChanged hits the right row.
        ListIterator<Media> iterator = mAdapter.getItems().listIterator();
        while (iterator.hasNext()) {
            int index = iterator.nextIndex();
            Media media = iterator.next();

            User user = media.getUser();
            // Every item whose user matches and has a relationship is updated and redrawn; items
            // without a relationship are skipped. Each media must have a user.
            if (user.getId() == idolId && user.getMyRelationship() != null) {
                user.getMyRelationship().setIsSubscribed(Utils.longValue(isSubscribe));
                mAdapter.notifyItemChanged(index);
            }
        }
    }
}
