/*
 * Receives live gift and chat events from the presenter bus on the main thread and passes to the
 * attached view only those whose room id equals the current media's user id. Nothing passes until
 * setMedia gives a non-null media.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import com.solrovex.excluslive.event.ReceiveLiveChatEvent;
import com.solrovex.excluslive.event.ReceiveLiveItemEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.fragment.mediaviewer.animation.AnimationFactory;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.live.LiveItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftLayerPresenter extends AppPresenter<GiftLayerView> {
    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public GiftLayerPresenter(EventBus presenterBus) {
        super(presenterBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveItemEvent event) {
        if (media != null && media.getUserId() == event.getLiveItem().getRoomId()) {
            LiveItem item = event.getLiveItem();
            // Gifts that AnimationFactory marks as expensive are left out of this layer.
            if (isViewAttached() && !AnimationFactory.getInstance().isExpensiveGift(item.getItemId())) {
                getView().addItem(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveChatEvent event) {
        if (media != null && media.getUserId() == event.getLiveChatLine().getRoomId()) {
            // Only chat lines flagged as buzz messages become rows in this layer; other chat lines
            // are ignored here.
            if (isViewAttached() && event.getLiveChatLine().isBuzzMessage()) {
                getView().addBroadcastMessage(event.getLiveChatLine());
            }
        }
    }
}
