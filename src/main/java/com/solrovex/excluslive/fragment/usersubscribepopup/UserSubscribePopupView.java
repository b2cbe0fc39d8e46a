/*
 * Declares the single callback the presenter uses to make the popup redraw its user.
 */
package com.solrovex.excluslive.fragment.usersubscribepopup;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface UserSubscribePopupView extends MvpView {

    void updateUserInfo();
}
