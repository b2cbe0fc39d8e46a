/*
 * Loads TopUser pages for one leaderboard list from LeaderboardService, according to the current
 * LeaderboardOptions. The first page is requested with the request limit, and later pages also
 * pass the pagination value kept by the superclass. The options are read at each request, so a
 * period set through setPeriodOption applies to the next load.
 */
package com.solrovex.excluslive.fragment.leaderboards.leaderboard;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.service.LeaderboardService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class LeaderboardPresenter extends UserListPresenter<TopUser, LeaderboardView> {
    private static final String TAG = "LeaderboardPresenter";
    private LeaderboardService leaderboardService;
    private LeaderboardOptions leaderboardOptions;

    public LeaderboardPresenter(EventBus eventBus, LeaderboardOptions leaderboardOptions) {
        super(eventBus);
        this.leaderboardOptions = leaderboardOptions;
        leaderboardService = ServiceFactory.getInstance().getLeaderboardService();
    }

    @Override
    protected Observable<ListDto<TopUser>> createDataObservable(boolean pullToRefresh) {
        return leaderboardService.getList(leaderboardOptions, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<TopUser>> createNextDataObservable() {
        return leaderboardService.getNextList(leaderboardOptions, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return leaderboardService;
    }

    public LeaderboardOptions getLeaderboardOptions() {
        return leaderboardOptions;
    }

    public void setLeaderboardOptions(LeaderboardOptions leaderboardOptions) {
        this.leaderboardOptions = leaderboardOptions;
    }

    /**
     * Changes the options object in place; it is the same object the fragment passed in, so the
     * fragment's reference sees the new period too. No reload happens here.
     */
    public void setPeriodOption(LeaderboardOptions.Period period) {
        this.leaderboardOptions.setPeriod(period);
    }
}
