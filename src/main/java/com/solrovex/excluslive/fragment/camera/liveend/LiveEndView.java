/*
 * Callbacks the presenter uses to redraw the live-end screen and hide its follow button.
 */
package com.solrovex.excluslive.fragment.camera.liveend;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface LiveEndView extends MvpView {

    void updateFollowStatus(long userId, boolean isFollowed);
    void updateInfo();
}
