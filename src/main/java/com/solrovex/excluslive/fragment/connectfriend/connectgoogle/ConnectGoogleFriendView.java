/*
 * Google friend list view; it adds nothing to UserListView's user-list callbacks.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectgoogle;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.User;

public interface ConnectGoogleFriendView extends UserListView<User>{

}
