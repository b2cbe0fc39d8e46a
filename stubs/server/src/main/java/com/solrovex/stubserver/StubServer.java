// Stand-in for the app's backend: starts its REST server and socket.io server over one in-memory Store.
package com.solrovex.stubserver;

import java.nio.file.Path;
import java.util.function.Function;

/**
 * Holds no static state, so any number of servers can run in one JVM (or in several class loaders).
 * Properties for main: stub.host (127.0.0.1), stub.restPort (8000), stub.socketPort (8001), stub.seed (a seed.json
 * path; default the bundled one), stub.settings (a properties file read on every call; maintenance=message) and
 * stub.maintenance (a message: every call answers 503 with it).
 */
public final class StubServer {
    private final Store store;
    private final Rest rest;
    private final Sockets sockets;
    public final int restPort, socketPort;

    private StubServer(String host, int restPort, int socketPort, String seedPath) throws Exception {
        this.restPort = restPort;
        this.socketPort = socketPort;
        store = new Store("http://" + host + ":" + restPort + "/", Store.readSeed(seedPath));
        sockets = new Sockets(store, host, socketPort);
        store.sockets = sockets;
        Rest r;
        try {
            r = new Rest(store, host, restPort);
        } catch (Exception e) {
            sockets.stop();
            throw e;
        }
        rest = r;
    }

    /** Starts a server on 127.0.0.1 with the bundled seed. */
    public static StubServer start(int restPort, int socketPort) throws Exception {
        return new StubServer("127.0.0.1", restPort, socketPort, null);
    }

    public static StubServer start(String host, int restPort, int socketPort, String seedPath) throws Exception {
        return new StubServer(host, restPort, socketPort, seedPath);
    }

    public void stop() {
        rest.stop();
        sockets.stop();
    }

    /** The state; read or change it inside synchronized (store()) or through locked(). */
    public Store store() {
        return store;
    }

    public <T> T locked(Function<Store, T> f) {
        synchronized (store) {
            return f.apply(store);
        }
    }

    /** A message makes every call answer 503 with it (sockets get a SocketError 503); null ends the maintenance. */
    public void setMaintenance(String message) {
        store.maintenance = message;
    }

    /** The latestVersion that client_info/android answers (the seed's 12 is the app's own build). */
    public void setLatestVersion(long version) {
        locked(s -> { s.clientInfo.addProperty("latestVersion", version); return null; });
    }

    public void setSettingsFile(Path file) {
        store.settingsFile = file;
    }

    public int balance(long userId) {
        return locked(s -> s.user(userId).balance);
    }

    /** What the RTMP server tells the backend when a publish stops: ends that user's running live (LiveEnd to its room). */
    public void unpublished(long userId) {
        locked(s -> {
            Store.Media m = s.liveOf(userId);
            if (m != null) s.endLive(m);
            return null;
        });
    }

    public Long userIdForToken(String token) {
        return locked(s -> s.userIdForToken(token));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(System.getProperty("stub.host", "127.0.0.1"), Integer.getInteger("stub.restPort", 8000),
                Integer.getInteger("stub.socketPort", 8001), System.getProperty("stub.seed"));
        if (System.getProperty("stub.settings") != null) server.setSettingsFile(Path.of(System.getProperty("stub.settings")));
        server.setMaintenance(System.getProperty("stub.maintenance"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server: REST on " + server.store.baseUrl + ", socket.io on port " + server.socketPort);
    }
}
