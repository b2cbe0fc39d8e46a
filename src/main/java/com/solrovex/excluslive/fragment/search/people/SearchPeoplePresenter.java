/*
 * Loads paged user search results for a keyword and a search filter. search stores the keyword,
 * cancels any running requests and resets paging, and it only starts a load when the keyword is
 * not empty. loadData has the same guard, so a reload triggered by a filter change does nothing
 * until a keyword exists. The base list presenter pulls pages through the two observable
 * factories. They pass the keyword, filter and page size, and for later pages the pagination
 * token.
 */
package com.solrovex.excluslive.fragment.search.people;

import android.text.TextUtils;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class SearchPeoplePresenter extends UserListPresenter<User, SearchPeopleView> {
    private UserService userService = ServiceFactory.getInstance().getUserService();
    /**
     * Starts from the default filter so the first search has a filter even if setSearchFilter was
     * never called.
     */
    private SearchFilter searchFilter = SearchFilter.DEFAULT_FILTER;
    private String keyword;

    public SearchPeoplePresenter(EventBus eventBus) {
        super(eventBus);
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Disposing cancels in-flight requests for the previous keyword so their results cannot
        // land after the new search. A disposed CompositeDisposable also disposes anything added
        // later, so a fresh one replaces it.
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
        // Paging is re-enabled for the new keyword even if the previous one had run out of pages.
        hasMoreData = true;
        if(!TextUtils.isEmpty(keyword)) {
            loadData(false);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // TextUtils.isEmpty treats both null and "" as empty, so no request is made before a real
        // keyword is set.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        super.loadData(pullToRefresh);
    }

    @Override
    protected Observable<ListDto<User>> createDataObservable(boolean pullToRefresh) {
        return userService.searchUsers(keyword, searchFilter, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<User>> createNextDataObservable() {
        // mNextPagination and mLimitItemsEachRequest come from the base list presenter, which
        // advances the pagination between pages.
        return userService.searchNextUsers(keyword, searchFilter, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return userService;
    }
}
