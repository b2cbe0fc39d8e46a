package com.solrovex.excluslive.respository;

import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.model.SocketError;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.service.ServiceFactory;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One socket.io connection to Config.getStreamServer() + namespace, joined to one room. Each
 * registered payload class is received under its simple class name, parsed from JSON and posted as
 * a SocketDataEvent on the repository bus; send emits under the payload's class name.
 */
public class SocketRepository {
    private final String namespace;
    private final Set<Class> dataEvents = new LinkedHashSet<>();
    private Socket socket;
    private long roomId;

    public SocketRepository(String namespace) {
        this.namespace = namespace;
        addDataEvent(SocketError.class);
    }

    public void addDataEvent(Class dataClass) {
        dataEvents.add(dataClass);
    }

    /**
     * Drops any current connection and opens a new one to the given room.
     */
    public synchronized void connect(long roomId) {
        disconnect();
        this.roomId = roomId;

        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "auth_token=" + ServiceFactory.getInstance().getAuthService().getCurrentToken()
                + "&room=" + roomId;
        try {
            socket = IO.socket(Config.getStreamServer() + namespace, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        for (final Class dataClass : dataEvents) {
            socket.on(dataClass.getSimpleName(), args -> {
                if (args.length > 0 && args[0] != null) {
                    Object data = ConverterUtil.fromJson(args[0].toString(), dataClass);
                    EventBusFactory.getInstance().getRepositoryBus().post(new SocketDataEvent(data));
                }
            });
        }
        socket.connect();
    }

    /**
     * Reopens the last room after disconnect, if a user is signed in. An open socket, even one
     * still connecting or reconnecting, is left alone.
     */
    public synchronized void connectIfNeed() {
        if (socket == null && ServiceFactory.getInstance().getAuthService().isUserLoggedIn()) {
            connect(roomId);
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /**
     * Returns false when the socket is not connected or the payload cannot be turned into JSON.
     */
    public synchronized boolean send(Object data) {
        if (socket == null || !socket.connected()) {
            return false;
        }
        try {
            socket.emit(data.getClass().getSimpleName(), new JSONObject(ConverterUtil.toJson(data)));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
