/*
 * Contract the messages presenter uses to hand pending request stats to the view and to mark one
 * conversation as read.
 */
package com.solrovex.excluslive.fragment.notifications.messages;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.PendingStats;

public interface MessagesView extends BaseView<Conversation> {
    void setData(PendingStats data);

    void markConversationIsRead(long conversationId);
}
