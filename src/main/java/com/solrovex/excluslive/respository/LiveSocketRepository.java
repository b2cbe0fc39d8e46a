/*
 * Socket repository for "live_stream" that registers eight model classes through addDataEvent:
 * stream stats, items, chat lines, premium, end, likes, and banned and unbanned viewers. The
 * constructor does the registering, so every instance carries the same set.
 */
package com.solrovex.excluslive.respository;

import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.model.live.LiveItem;
import com.solrovex.excluslive.model.live.LiveLike;
import com.solrovex.excluslive.model.live.LivePremium;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.model.live.UnbannedViewer;

public class LiveSocketRepository extends SocketRepository {
    public LiveSocketRepository() {
        super("live_stream");
        addDataEvent(StreamStats.class);
        addDataEvent(LiveItem.class);
        addDataEvent(LiveChatLine.class);
        addDataEvent(LivePremium.class);
        addDataEvent(LiveEnd.class);
        addDataEvent(LiveLike.class);
        addDataEvent(BannedViewer.class);
        addDataEvent(UnbannedViewer.class);
    }
}
