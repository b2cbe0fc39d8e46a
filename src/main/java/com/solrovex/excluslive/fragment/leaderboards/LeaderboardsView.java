package com.solrovex.excluslive.fragment.leaderboards;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * An interface to represent view is being rendered.
 *
 */
public interface LeaderboardsView extends MvpView {
}
