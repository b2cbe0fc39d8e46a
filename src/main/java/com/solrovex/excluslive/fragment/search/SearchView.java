/*
 * Callback through which the search presenter reports a changed filter to its view.
 */
package com.solrovex.excluslive.fragment.search;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SearchView extends MvpView {
    void onFilterChanged();
}
