/*
 * Lets the presenter hand an accepted live item to the animation player.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.live.LiveItem;

public interface AnimationPlayerView extends MvpView {

    void addItem(LiveItem liveItem);
}
