/*
 * Defines what the presenter calls to push one gift or one buzz message into the layer for
 * display.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.model.live.LiveItem;

public interface GiftLayerView extends MvpView{
    void addItem(LiveItem item);

    void addBroadcastMessage(LiveChatLine chatLine);
}
