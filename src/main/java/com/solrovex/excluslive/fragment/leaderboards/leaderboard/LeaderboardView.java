package com.solrovex.excluslive.fragment.leaderboards.leaderboard;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.TopUser;

/**
 * An interface to represent view is being rendered.
 *
 */
public interface LeaderboardView extends UserListView<TopUser> {
}
