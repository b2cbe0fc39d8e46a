/*
 * Callbacks the chat presenter uses to add a live line, hand over a fetched conversation, and show
 * an error.
 */
package com.solrovex.excluslive.fragment.chat;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.ConversationLine;

public interface ChatView extends BaseView<ConversationLine> {
    void addMessage(ConversationLine conversationLine);

    void getConversationCompleted(Conversation conversation);
    
    void showErrorMessage(String message);
}
