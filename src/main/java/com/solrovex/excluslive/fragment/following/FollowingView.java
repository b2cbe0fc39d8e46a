/*
 * View contract for the following list: the shared user-list callbacks plus one for the list
 * owner's profile arriving.
 */
package com.solrovex.excluslive.fragment.following;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.model.User;

public interface FollowingView extends UserListView<Fan> {
  void onGetUserComplete(User user);
}
