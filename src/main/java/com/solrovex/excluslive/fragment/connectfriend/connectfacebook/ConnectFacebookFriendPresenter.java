/*
 * Loads pages of the user's Facebook friends through UserService, using the stored access token.
 * createDataObservable asks for the first page of mLimitItemsEachRequest users.
 * createNextDataObservable asks for the following page at the mNextPagination cursor held by the
 * base class. getService hands the same UserService to the base list logic.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectfacebook;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class ConnectFacebookFriendPresenter extends UserListPresenter<User, ConnectFacebookFriendView> {

	/**
	 * Set in the constructor, and setAccessToken can replace it; every later request uses the
	 * current value.
	 */
	private String accessToken;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Field initializers run before the constructor body, so the service is resolved as each
	 * presenter is built.
	 */
	private UserService userService = ServiceFactory.getInstance().getUserService();

	public ConnectFacebookFriendPresenter(EventBus eventBus, String accessToken) {
		super(eventBus);
		this.accessToken = accessToken;
	}

	@Override
	protected Observable<ListDto<User>> createDataObservable(boolean isLoadMore) {
		// Requests the first page, up to mLimitItemsEachRequest friends, for the current token.
		return userService.getFacebookFriend(accessToken, mLimitItemsEachRequest);
	}

	@Override
	protected Observable<ListDto<User>> createNextDataObservable() {
		// Requests the next page starting at the mNextPagination cursor, with the same page size.
		return userService.getNextFacebookFriend(accessToken, mLimitItemsEachRequest, mNextPagination);
	}

	@Override
	protected BaseListService getService() {
		return userService;
	}
}
