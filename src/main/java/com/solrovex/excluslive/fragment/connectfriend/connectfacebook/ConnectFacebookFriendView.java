/*
 * View contract for the Facebook friend list that adds nothing to UserListView of User.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectfacebook;

import com.solrovex.excluslive.fragment.common.UserListView;
import com.solrovex.excluslive.model.User;

public interface ConnectFacebookFriendView extends UserListView<User> {

}
