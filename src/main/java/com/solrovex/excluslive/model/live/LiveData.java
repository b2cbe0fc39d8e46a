package com.solrovex.excluslive.model.live;

import com.solrovex.excluslive.model.SocketData;
import com.solrovex.excluslive.model.User;

/**
 * Live-stream socket payload; user is the sender.
 */
public class LiveData extends SocketData {

    private User user;

    public User getUser() {
        return user;
    }
}
