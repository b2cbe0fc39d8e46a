/*
 * Filters incoming live item events for the player fragment. It keeps the current Media, set
 * through the fragment. Each ReceiveLiveItemEvent is delivered on the main thread and passed to
 * the view only if it belongs to that media's room and the animation factory counts it as an
 * expensive gift.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer;

import com.solrovex.excluslive.event.ReceiveLiveItemEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.fragment.mediaviewer.animation.AnimationFactory;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnimationPlayerPresenter extends AppPresenter<AnimationPlayerView> {

    private UserService userService;
    private MasterdataService masterdataService;

    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public AnimationPlayerPresenter(EventBus eventBus) {
        super(eventBus);
        userService = ServiceFactory.getInstance().getUserService();
        masterdataService = ServiceFactory.getInstance().getMasterdataService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveItemEvent event) {
        LiveItem liveItem = event.getLiveItem();
        // With no media set, every event is dropped. An item matches only when its room id equals
        // the media's user id.
        if (getMedia() == null || getMedia().getUserId() != liveItem.getRoomId()) {
            return;
        }
        // Events that arrive while no view is attached are dropped, not queued.
        if (isViewAttached() && AnimationFactory.getInstance().isExpensiveGift(liveItem.getItemId())) {
            getView().addItem(liveItem);
        }
    }
}
