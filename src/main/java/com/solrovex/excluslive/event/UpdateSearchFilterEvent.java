/*
 * Pairs a SearchFilterType with a SearchFilter. Both are set once by the constructor and have
 * getters but no setters, so a receiver can read either reference but cannot replace it.
 */
package com.solrovex.excluslive.event;

import com.solrovex.excluslive.fragment.filter.SearchFilterType;
import com.solrovex.excluslive.fragment.search.SearchFilter;

public class UpdateSearchFilterEvent {
    private SearchFilterType filterType;
    private SearchFilter searchFilter;

    public UpdateSearchFilterEvent(SearchFilterType filterType, SearchFilter searchFilter) {
        this.filterType = filterType;
        this.searchFilter = searchFilter;
    }

    public SearchFilterType getFilterType() {
        return filterType;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }
}
