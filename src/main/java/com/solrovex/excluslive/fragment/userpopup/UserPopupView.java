/*
 * Callbacks through which the presenter pushes loaded user data, stream media and follow or
 * subscribe changes into the popup.
 */
package com.solrovex.excluslive.fragment.userpopup;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;

public interface UserPopupView extends MvpView {
    void setData(User user);

    void setMedia(Media media);

    void updateFollowStatus(long userId, boolean isFollowed);

    void updateSubscribeStatus(long userId, boolean isSubscribed);
}
