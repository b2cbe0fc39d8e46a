/*
 * Fetches a user's Google friends page by page through UserService, sending the stored auth code
 * with both the first-page and the next-page request. The page size and the next-page cursor are
 * fields inherited from UserListPresenter.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectgoogle;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class ConnectGoogleFriendPresenter extends UserListPresenter<User, ConnectGoogleFriendView> {
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private String authCode;


    /**
     * A new code only affects requests built after this call; a request already created keeps the
     * old value.
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public ConnectGoogleFriendPresenter(EventBus eventBus, String authCode) {
        super(eventBus);
        this.authCode = authCode;
    }

    @Override
    protected Observable<ListDto<User>> createDataObservable(boolean pullToRefresh) {
        // pullToRefresh is not used, so a pull-to-refresh and a first load ask for the same first
        // page.
        return userService.getGoogleFriend(authCode, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<User>> createNextDataObservable() {
        return userService.getNextGoogleFriend(authCode, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return userService;
    }

}
