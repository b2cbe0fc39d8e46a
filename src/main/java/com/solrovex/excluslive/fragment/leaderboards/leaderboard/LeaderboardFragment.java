/*
 * One leaderboard page: a paged list of TopUser rows for a single range, criterion and period. Its
 * LeaderboardOptions must be set before the presenter is created, because createPresenter passes
 * that same object to LeaderboardPresenter. After that the fragment and the presenter share the
 * object, so a period changed through the presenter also shows in this fragment's options. A
 * period change reloads the list from the first page.
 */
package com.solrovex.excluslive.fragment.leaderboards.leaderboard;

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

public class LeaderboardFragment extends UserListFagment<TopUser, PtrFrameLayout, LeaderboardView, LeaderboardPresenter>
        implements LeaderboardView {

    private LeaderboardOptions leaderboardOptions;

    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int i, View contentView) {
        LeaderboardAdapter adapter = (LeaderboardAdapter) recyclerView.getAdapter();
        TopUser topUser = adapter.getItem(i);

        if (contentView.getId() == R.id.btn_follow) {
            onFollowButtonClicked(topUser);
        } else {
            showUserPopup(topUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public LeaderboardPresenter createPresenter() {
        return new LeaderboardPresenter(EventBusFactory.getInstance().getPresenterBus(), leaderboardOptions);
    }

    @Override
    protected BaseListAdapter<TopUser> createAdapter() {
        return new LeaderboardAdapter(getActivity());
    }

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        return "";
    }

    @Override
    public void updateFollowStatus(long id, boolean value) {
        ((LeaderboardAdapter) mAdapter).updateFollowStatus(id, value);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_leaderboard;
    }

    /**
     * Stores the options for a presenter not yet created, and also hands them to a presenter that
     * already exists.
     */
    public void setLeaderboardOptions(LeaderboardOptions leaderboardOptions) {
        this.leaderboardOptions = leaderboardOptions;
        if (presenter != null) {
            presenter.setLeaderboardOptions(leaderboardOptions);
        }
    }

    /**
     * Does nothing until the presenter exists, or when the period is unchanged. Otherwise it
     * updates the shared options and reloads with pullToRefresh true; for example, switching from
     * DAY to WEEK fetches the first WEEK page.
     */
    public void setLeaderboardPeriod(LeaderboardOptions.Period period) {
        if ((presenter != null) && (!period.equals(presenter.getLeaderboardOptions().getPeriod()))) {
            presenter.setPeriodOption(period);
            presenter.loadData(true);
        }
    }
}
