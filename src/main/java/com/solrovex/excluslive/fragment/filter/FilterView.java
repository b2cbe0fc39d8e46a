/*
 * View contract for the filter screen; it adds nothing to MvpView.
 */
package com.solrovex.excluslive.fragment.filter;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface FilterView extends MvpView {
}
