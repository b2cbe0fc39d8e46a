/*
 * Turns UserLiveFragment's clicks into events posted on the presenter EventBus it is given; it
 * never touches a view.
 */
package com.solrovex.excluslive.fragment.userpopup.live;

import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.fragment.common.EmptyView;

import org.greenrobot.eventbus.EventBus;

public class UserLivePresenter extends BasePresenter<EmptyView> {
    public UserLivePresenter(EventBus eventBus) {
        super(eventBus);
    }

    /**
     * Posts a fresh MinimizeLiveStreamEvent for any subscriber that shrinks the media player.
     */
    public void notifyMinimizeMediaPlayer() {
        eventBus.post(new MinimizeLiveStreamEvent());
    }

    /**
     * Passes the chosen media parameters on inside a ChangeLiveStreamEvent.
     */
    public void changeLiveStreamUrl(MediaParams mediaParams) {
        eventBus.post(new ChangeLiveStreamEvent(mediaParams));
    }
}
