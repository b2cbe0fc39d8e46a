/*
 * Loads paged media search results from the media service for one keyword under one filter. search
 * swaps the keyword, cancels earlier requests, and loads only when the keyword is non-empty. The
 * first page and every later page send the same keyword, filter and page size, and later pages
 * also send mNextPagination.
 */
package com.solrovex.excluslive.fragment.search.live;

import android.text.TextUtils;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class SearchMediaPresenter extends AppRecyclerPresenter<Media, SearchMediaView> {

    private String keyword;
    /**
     * Starts as the shared default filter until the search screen pushes another one through
     * setSearchFilter.
     */
    private SearchFilter searchFilter = SearchFilter.DEFAULT_FILTER;
    private boolean filterChanged = false;

    public String getKeyword() {
        return keyword;
    }

    private MediaService mediaService = ServiceFactory.getInstance().getMediaService();

    public SearchMediaPresenter(EventBus bus) {
        super(bus);
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public boolean isFilterChanged() {
        return filterChanged;
    }

    public void setFilterChanged(boolean filterChanged) {
        this.filterChanged = filterChanged;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed before the next request. Disposing the old one cancels responses still pending
        // for the previous keyword.
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
        hasMoreData = true;

        if (!TextUtils.isEmpty(keyword)) {
            loadData(false);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {

        if (TextUtils.isEmpty(keyword)) {
            // not reload because of the empty keyword
            return;
        }

        super.loadData(pullToRefresh);
    }

    @Override
    protected Observable<ListDto<Media>> createDataObservable(boolean pullToRefresh) {
        return mediaService.searchMedias(keyword, searchFilter, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<Media>> createNextDataObservable() {
        return mediaService.searchNextMedias(keyword, searchFilter, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return mediaService;
    }
}
