/*
 * Callbacks the message requests presenter uses, adding removal of a row once its conversation is
 * ignored.
 */
package com.solrovex.excluslive.fragment.messagerequests;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Conversation;

public interface MessageRequestsView extends BaseView<Conversation> {
    void removeConversation(Conversation value);
}
