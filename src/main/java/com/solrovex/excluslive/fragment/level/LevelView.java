/*
 * Contract for the level screen: data first, then showContent, or showError on failure.
 */
package com.solrovex.excluslive.fragment.level;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface LevelView extends MvpView {
    void setData(User user);
    void showContent();
    void showError(Throwable e, boolean pullToRefresh);
}
