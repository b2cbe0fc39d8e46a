/*
 * Contract for a view that takes a User and then shows its content.
 */
package com.solrovex.excluslive.fragment.profile.userinfo;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;

public interface UserInfoView extends MvpView {
	void setData(User response);

	void showContent();
}
