/*
 * View contract for user lists that can update one user's follow or subscribe state.
 */
package com.solrovex.excluslive.fragment.common;

import com.solrovex.core.view.BaseView;

public interface UserListView<T> extends BaseView<T> {
    void updateFollowStatus(long userId, boolean followStatus);
    void updateSubscribeStatus(long userId, boolean subscribeStatus);
}
