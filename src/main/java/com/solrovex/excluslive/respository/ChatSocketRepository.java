/*
 * Sets up a SocketRepository named "conversation" with ConversationLine and SocketError as its
 * data event types; its package-private constructor limits creation to this package.
 */
package com.solrovex.excluslive.respository;

import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.model.SocketError;

public class ChatSocketRepository extends SocketRepository {

    ChatSocketRepository() {
        super("conversation");

        addDataEvent(ConversationLine.class);
        addDataEvent(SocketError.class);
    }
}
