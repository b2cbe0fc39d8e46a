/*
 * Shows the gifters leaderboard for one media item, whose id is read from the "media_id" argument
 * when the presenter is created. A tap on a row either runs the follow action or opens a user
 * popup, depending on which view inside the row was touched. Paging, refresh and follow handling
 * come from the shared user-list base class.
 */
package com.solrovex.excluslive.fragment.gifters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.model.TopUser;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GiftersFragment extends UserListFagment<TopUser, PtrFrameLayout, GiftersView, GiftersPresenter> implements GiftersView {
    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onItemClicked(RecyclerView parent, int position, View view) {
        TopUser user = ((GiftersAdapter) parent.getAdapter()).getItem(position);
        if (view.getId() == R.id.btn_follow) {
            onFollowButtonClicked(user);
        } else {
            showUserPopup(user);
        }
    }

    @Override
    public GiftersPresenter createPresenter() {
        return new GiftersPresenter(EventBusFactory.getInstance().getPresenterBus(), getMediaId());
    }

    @Override
    protected BaseListAdapter<TopUser> createAdapter() {
        return new GiftersAdapter(getActivity());
    }

    @Override
    protected void setupTopToolbar() {
        // The base toolbar is set up first, and only then is the common header inflated into it.
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_gifters);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        ((GiftersAdapter) mAdapter).updateFollowStatus(userId, isFollowed);
    }

    private long getMediaId() {
        // Bundle.getLong returns 0 when the "media_id" key is absent.
        return getArguments().getLong("media_id");
    }

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        return "";
    }
}
