/*
 * Holds the current search filter for the search screen. It replaces the filter when a filter
 * update event of the SEARCH type arrives on the presenter bus.
 */
package com.solrovex.excluslive.fragment.search;

import com.solrovex.excluslive.event.UpdateSearchFilterEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.fragment.filter.SearchFilterType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchPresenter extends AppPresenter<SearchView> {

    private SearchFilter searchFilter = SearchFilter.DEFAULT_FILTER;

    public SearchPresenter(EventBus bus) {
        super(bus);
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }


    @Subscribe()
    public void onEvent(UpdateSearchFilterEvent updateSearchFilterEvent) {
        if (!updateSearchFilterEvent.getFilterType().equals(SearchFilterType.SEARCH)) {
            return;
        }
        searchFilter = updateSearchFilterEvent.getSearchFilter();
        // The new filter is stored either way. The view is told at once only when addPendingEvent
        // returns false.
        if (!addPendingEvent(updateSearchFilterEvent)) {
            getView().onFilterChanged();
        }
    }
}
