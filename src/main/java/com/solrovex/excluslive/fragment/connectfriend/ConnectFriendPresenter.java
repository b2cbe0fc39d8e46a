/*
 * Presenter for the connect screen; it only passes the event bus to BasePresenter.
 */
package com.solrovex.excluslive.fragment.connectfriend;

import com.solrovex.core.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class ConnectFriendPresenter extends BasePresenter<ConnectFriendView> {

	public ConnectFriendPresenter(EventBus eventBus) {
		super(eventBus);
	}
}
