/*
 * The contract the presenter drives: setData stores a user, then showContent renders it.
 */
package com.solrovex.excluslive.fragment.menu;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface MenuView extends MvpView {

    void setData(User user);

    void showContent();
}
