/*
 * Presenter for the leaderboard host screen; it only passes the presenter event bus to
 * BasePresenter and adds no behaviour.
 */
package com.solrovex.excluslive.fragment.leaderboards;

import com.solrovex.core.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class LeaderboardsPresenter extends BasePresenter<LeaderboardsView> {

    public LeaderboardsPresenter(EventBus eventBus) {
        super(eventBus);
    }
}
