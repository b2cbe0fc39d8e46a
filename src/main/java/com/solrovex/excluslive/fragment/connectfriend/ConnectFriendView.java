/*
 * View contract for the connect screen with no methods of its own.
 */
package com.solrovex.excluslive.fragment.connectfriend;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ConnectFriendView extends MvpView {

}
