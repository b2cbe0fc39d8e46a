/*
 * Contract the presenter drives: setData hands over the profile, showContent displays it, and
 * updateBalance pushes a new balance.
 */
package com.solrovex.excluslive.fragment.itemselector;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface ItemSelectorView extends MvpView {
    void showContent();

    void setData(User user);

    void updateBalance(int balance);
}
