/*
 * Mosby loading-content-error view for a list: replaced whole, or extended page by page.
 */
package com.solrovex.core.view;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface BaseView<T> extends MvpLceView<List<T>> {
    void setData(List<T> data);
    void addLoadMoreData(List<T> data);
}
