/*
 * Callbacks that EditProfilePresenter uses to deliver loaded user data, a successful edit or a
 * failure.
 */
package com.solrovex.excluslive.fragment.editprofile;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface EditProfileView extends MvpView{
    void notifyEditProfileSuccess();

    void showError(Throwable throwable, boolean fromPullToRefresh);

    void setData(User user);
}
