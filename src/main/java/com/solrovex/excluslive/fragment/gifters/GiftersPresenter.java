/*
 * Supplies pages of the gifter leaderboard for one media item to the shared user-list presenter.
 * The first page comes from getGifter, and each later page comes from getNextGifter using the
 * pagination cursor the base class keeps. Both requests are capped at the per-request item limit.
 */
package com.solrovex.excluslive.fragment.gifters;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.service.LeaderboardService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class GiftersPresenter extends UserListPresenter<TopUser, GiftersView> {
    private LeaderboardService leaderboardService;
    private long mediaId;

    public GiftersPresenter(EventBus eventBus, long mediaId) {
        super(eventBus);
        this.mediaId = mediaId;
        leaderboardService = ServiceFactory.getInstance().getLeaderboardService();
    }

    @Override
    protected Observable<ListDto<TopUser>> createDataObservable(boolean pullToRefresh) {
        return leaderboardService.getGifter(mediaId, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<TopUser>> createNextDataObservable() {
        // mNextPagination is inherited state that positions this request after the page already
        // loaded.
        return leaderboardService.getNextGifter(mediaId, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return leaderboardService;
    }
}
