/*
 * Lets the presenter push a new user and new confirmation data into the popup.
 */
package com.solrovex.excluslive.fragment.confirmpopup;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface ConfirmPopupView extends MvpView {
    void setData(User user, ConfirmPopupFragment.ConfirmationData confirmationData);
}
