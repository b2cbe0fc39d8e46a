/*
 * Fetches a user's Twitter friends page by page through UserService, sending the stored token key
 * and secret as a pair with both the first-page and the next-page request. The page size and the
 * next-page cursor are fields inherited from UserListPresenter.
 */
package com.solrovex.excluslive.fragment.connectfriend.connecttwitter;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class ConnectTwitterFriendPresenter extends UserListPresenter<User, ConnectTwitterFriendView> {
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private String tokenKey;
    private String tokenSecret;

    /**
     * The two setters are independent; the next request built after either call uses whatever pair
     * the fields hold at that moment.
     */
    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public ConnectTwitterFriendPresenter(EventBus eventBus, String tokeyKey, String tokenSecret) {
        super(eventBus);
        this.tokenKey = tokeyKey;
        this.tokenSecret = tokenSecret;
    }

    @Override
    protected Observable<ListDto<User>> createDataObservable(boolean pullToRefresh) {
        // pullToRefresh is not used, so a refresh and a first load ask for the same first page.
        return userService.getTwitterFriend(tokenKey, tokenSecret, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<User>> createNextDataObservable() {
        // mNextPagination is the cursor the base presenter holds for the following page; it goes
        // out together with both credentials.
        return userService.getNextTwitterFriend(tokenKey, tokenSecret, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return userService;
    }

}
