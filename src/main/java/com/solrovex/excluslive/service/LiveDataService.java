/*
 * Routes decoded live-stream socket payloads to typed events and sends chat, gifts, likes and
 * premium toggles back over the live socket. onEvent tests the payload against each model class in
 * turn and posts the matching event. Gift payloads first get their full Item from
 * MasterdataService. The send methods build a payload, set only the fields they need and return
 * the boolean result of the live socket repository's send.
 */
package com.solrovex.excluslive.service;

import com.solrovex.excluslive.event.BannedViewerEvent;
import com.solrovex.excluslive.event.ReceiveLiveChatEvent;
import com.solrovex.excluslive.event.ReceiveLiveEndEvent;
import com.solrovex.excluslive.event.ReceiveLiveItemEvent;
import com.solrovex.excluslive.event.ReceiveLiveLikeEvent;
import com.solrovex.excluslive.event.ReceiveLivePremiumEvent;
import com.solrovex.excluslive.event.ReceiveSocketErrorEvent;
import com.solrovex.excluslive.event.ReceiveStreamStatsEvent;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.event.UnbannedViewerEvent;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.SocketError;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.model.live.LiveLike;
import com.solrovex.excluslive.model.live.LivePremium;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.model.live.UnbannedViewer;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.Utils;

import org.greenrobot.eventbus.Subscribe;

public class LiveDataService extends AppService {
    /**
     * The master data lookup is fixed when the service is constructed and is used to resolve gift
     * item ids.
     */
    private MasterdataService masterdataService = ServiceFactory.getInstance().getMasterdataService();

    /**
     * The instanceof tests run in order and stop at the first match; payloads of any other type
     * are dropped. UnbannedViewerEvent is the one event posted without the source event.
     */
    @Subscribe
    public void onEvent(SocketDataEvent e) {
        if (e.getData() instanceof SocketError) {
            onReceiveSocketError((SocketError) e.getData());
        } else if (e.getData() instanceof StreamStats) {
            postEvent(new ReceiveStreamStatsEvent(e));
        } else if (e.getData() instanceof LiveEnd) {
            postEvent(new ReceiveLiveEndEvent(e));
        } else if (e.getData() instanceof LiveChatLine) {
            postEvent(new ReceiveLiveChatEvent(e));
        } else if (e.getData() instanceof LiveItem) {
            onReceiveItem(e);
        } else if (e.getData() instanceof LivePremium) {
            postEvent(new ReceiveLivePremiumEvent(e));
        } else if (e.getData() instanceof BannedViewer) {
            postEvent(new BannedViewerEvent(e));
        } else if (e.getData() instanceof UnbannedViewer) {
            postEvent(new UnbannedViewerEvent());
        } else if (e.getData() instanceof LiveLike) {
            postEvent(new ReceiveLiveLikeEvent(e));
        }
    }

    private void onReceiveSocketError(SocketError error) {
        postEvent(new ReceiveSocketErrorEvent(error));
    }

    /**
     * The Item is resolved by id before the event is posted, so subscribers see it set. An id
     * missing from the master list sets it to null, because getItem returns null then.
     */
    private void onReceiveItem(SocketDataEvent e) {
        LiveItem liveItem = (LiveItem) e.getData();
        liveItem.setItem(masterdataService.getItem(liveItem.getItemId()));

        postEvent(new ReceiveLiveItemEvent(e));
    }

    /**
     * Only the content is set on the chat line before it is sent.
     */
    public boolean sendMessage(String message) {
        LiveChatLine chatLine = new LiveChatLine();
        chatLine.setContent(message);

        return RepositoryFactory.getInstance().getLiveSocketRepository().send(chatLine);
    }

    /**
     * Works like sendMessage, but tags the line with the broadcast effect id.
     */
    public boolean sendBroadcastMessage(String message) {
        LiveChatLine chatLine = new LiveChatLine();
        chatLine.setContent(message);
        chatLine.setEffectId(Constant.BuzzEffectType.BROADCAST);

        return RepositoryFactory.getInstance().getLiveSocketRepository().send(chatLine);
    }

    /**
     * Only the item id and quantity are sent, not the whole Item.
     */
    public boolean sendGift(Item item, long quantity) {
        LiveItem liveItem = new LiveItem();
        liveItem.setItemId(item.getId());
        liveItem.setQuantity(quantity);

        return RepositoryFactory.getInstance().getLiveSocketRepository().send(liveItem);
    }

    /**
     * Sends a like payload with no fields set.
     */
    public boolean sendLike() {
        LiveLike liveLike = new LiveLike();

        return RepositoryFactory.getInstance().getLiveSocketRepository().send(liveLike);
    }

    /**
     * The boolean flag is converted with Utils.longValue before it is set on the payload.
     */
    public boolean switchMediaPremium(long mediaId, boolean isPremium) {
        LivePremium livePremium = new LivePremium();
        livePremium.setMediaId(mediaId);
        livePremium.setIsPremium(Utils.longValue(isPremium));
        return RepositoryFactory.getInstance().getLiveSocketRepository().send(livePremium);
    }
}
