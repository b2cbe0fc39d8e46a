/*
 * Supplies the paged data source for the token history list. The base recycler presenter asks for
 * the first page through createDataObservable and for later pages through
 * createNextDataObservable. Both calls go to the transactions service and use the page size and
 * pagination value the presenter holds.
 */
package com.solrovex.excluslive.fragment.tokenshistory;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.UserTokenHistory;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.TransactionsService;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class TokensHistoryPresenter extends AppRecyclerPresenter<UserTokenHistory, TokensHistoryView> {
    private TransactionsService transactionsService;
    private UserService userService;

    public TokensHistoryPresenter(EventBus eventBus) {
        super(eventBus);
        this.transactionsService = ServiceFactory.getInstance().getTransactionsService();
        this.userService = ServiceFactory.getInstance().getUserService();
    }

    @Override
    protected Observable<ListDto<UserTokenHistory>> createDataObservable(boolean isLoadMore) {
        // The first page is requested the same way whether or not isLoadMore is set, with
        // mLimitItemsEachRequest as the page size.
        return transactionsService.getTokenHistory(mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<UserTokenHistory>> createNextDataObservable() {
        // Later pages pass the stored mNextPagination value, so they continue from the previous
        // response.
        return transactionsService.getNextTokenHistory(mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        // The base class receives the user service here, while the page data above comes from
        // transactionsService.
        return userService;
    }
}
