// Stand-in for the app's backend: the socket.io namespaces me, conversation and live_stream on netty-socketio.
package com.solrovex.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solrovex.stubserver.Store.ApiError;
import com.solrovex.stubserver.Store.Conversation;
import com.solrovex.stubserver.Store.Media;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.solrovex.stubserver.Store.GSON;

/** One connection per namespace and room, as the app's SocketRepository opens them; event name = payload class name. */
class Sockets {
    private static final class Conn {
        final String ns;
        final long room, user;
        String last;
        boolean ready;
        Conn(String ns, long room, long user) { this.ns = ns; this.room = room; this.user = user; }
    }
    private interface On { void run(Conn c, JsonObject data); }

    private final Store store;
    private final SocketIOServer io;
    private final Map<SocketIOClient, Conn> conns = new LinkedHashMap<>();
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-sockets");
        t.setDaemon(true);
        return t;
    });

    Sockets(Store store, String host, int port) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        for (String ns : List.of("me", "conversation", "live_stream")) {
            SocketIONamespace n = io.addNamespace("/" + ns);
            n.addConnectListener(client -> { synchronized (store) { connect(ns, client); } });
            n.addDisconnectListener(client -> { synchronized (store) { disconnect(client); } });
        }
        on("conversation", "ConversationLine", (c, d) -> {
            Conversation conv = store.conversationOf(c.room, c.user);
            String content = d.has("content") && !d.get("content").isJsonNull() ? d.get("content").getAsString() : "";
            if (content.isEmpty()) throw new ApiError(400, "empty message");
            store.addLine(conv, c.user, 1, content, null);
        });
        on("conversation", "ConversationGift", (c, d) -> store.giftLine(c.user, store.conversationOf(c.room, c.user),
                d.get("itemId").getAsLong(), d.get("quantity").getAsLong(), d.has("content") && !d.get("content").isJsonNull() ? d.get("content").getAsString() : ""));
        on("live_stream", "LiveChatLine", (c, d) -> {
            Media m = live(c, true);
            long effect = d.has("effectId") ? d.get("effectId").getAsLong() : 0;
            if (effect > 0) store.charge(store.user(c.user), buzzPrice(effect), c.room, "Buzz in the live of " + store.user(c.room).fullName);
            JsonObject out = payload(c.room, c.user);
            out.add("content", d.get("content"));
            out.addProperty("effectId", effect);
            out.addProperty("type", "USER_MESSAGE");
            toRoom("live_stream", m.userId, "LiveChatLine", out);
        });
        on("live_stream", "LiveItem", (c, d) -> {
            store.gift(store.user(c.user), live(c, true), d.get("itemId").getAsLong(), d.get("quantity").getAsLong());
            liveItem(c.room, c.user, d.get("itemId").getAsLong(), d.get("quantity").getAsLong());
        });
        on("live_stream", "LiveLike", (c, d) -> {
            live(c, false).likeCount++;
            toRoom("live_stream", c.room, "LiveLike", payload(c.room, c.user));
        });
        on("live_stream", "LivePremium", (c, d) -> {
            Media m = live(c, false);
            if (c.user != m.userId || d.get("mediaId").getAsLong() != m.id) throw new ApiError(403, "only the streamer can change this live");
            m.isPremium = d.get("isPremium").getAsLong();
            JsonObject out = payload(c.room, 0);
            out.remove("user");
            out.addProperty("mediaId", m.id);
            out.addProperty("isPremium", m.isPremium);
            toRoom("live_stream", c.room, "LivePremium", out);
        });
        io.start();
    }

    void stop() {
        later.shutdownNow();
        io.stop();
    }

    /**
     * netty-socketio answers a namespace CONNECT only after the connect listeners return, and socket.io-client 1.0.0
     * hands events buffered before that answer to listeners with the event name as first argument; so a new connection
     * gets its first events 100 ms later (or as soon as it sends one).
     */
    private void afterConnect(Runnable r) {
        later.schedule(() -> { synchronized (store) { r.run(); } }, 100, TimeUnit.MILLISECONDS);
    }

    private void on(String ns, String event, On handler) {
        io.getNamespace("/" + ns).addEventListener(event, Map.class, (client, data, ack) -> {
            synchronized (store) {
                Conn c = conns.get(client);
                if (c == null) return;
                ready(client, c);
                try {
                    handler.run(c, GSON.toJsonTree(data).getAsJsonObject());
                } catch (ApiError e) {
                    error(client, c, e.status, e.getMessage());
                } catch (RuntimeException e) {
                    error(client, c, 400, "bad " + event + ": " + e);
                }
                refresh();
            }
        });
    }

    private void connect(String ns, SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("auth_token"), room = client.getHandshakeData().getSingleUrlParam("room");
        Long user = store.userIdForToken(token);
        Conn c = new Conn(ns, room == null || room.isEmpty() ? 0 : Long.parseLong(room), user == null ? 0 : user);
        try {
            String maintenance = store.maintenance();
            if (maintenance != null) throw new ApiError(503, maintenance);
            if (user == null) throw new ApiError(401, "invalid or missing auth_token");
            if (ns.equals("conversation")) store.conversationOf(c.room, c.user);
            if (ns.equals("live_stream")) store.user(c.room);
        } catch (ApiError e) {
            afterConnect(() -> {
                error(client, c, e.status, e.getMessage());
                client.disconnect();
            });
            return;
        }
        conns.put(client, c);
        Media m = ns.equals("live_stream") && c.user != c.room ? store.liveOf(c.room) : null;
        if (m != null && m.viewers.add(c.user)) store.event("view", c.user, c.room, 1);
        afterConnect(() -> ready(client, c));
        refresh();
    }

    private void ready(SocketIOClient client, Conn c) {
        if (c.ready || conns.get(client) != c) return;
        c.ready = true;
        if (c.ns.equals("live_stream") && c.user != c.room) {
            if (store.liveOf(c.room) == null) error(client, c, 404, "this live stream has ended");
            Store.Ban ban = store.ban(c.room, c.user);
            if (ban != null) client.sendEvent("BannedViewer", plain(withRoom(store.banView(ban, c.user), c.room)));
        }
        refresh();
    }

    private void disconnect(SocketIOClient client) {
        Conn c = conns.remove(client);
        if (c == null) return;
        if (c.ns.equals("live_stream") && c.user == c.room && conns.values().stream().noneMatch(o -> o.ns.equals("live_stream") && o.room == c.room && o.user == c.user)) {
            Media m = store.liveOf(c.room);
            if (m != null) store.endLive(m);
        }
        refresh();
    }

    /** The running live of the connection's room (404 when it has ended); with speaking, 403 for banned or muted viewers. */
    private Media live(Conn c, boolean speaking) {
        Media m = store.liveOf(c.room);
        if (m == null) throw new ApiError(404, "this live stream has ended");
        Store.Ban ban = store.ban(c.room, c.user);
        if (ban != null && (speaking || ban.banLevel == 2)) throw new ApiError(403, ban.banLevel == 2 ? "you are banned from this live" : "you are muted in this live");
        return m;
    }
    private long buzzPrice(long effect) {
        for (JsonElement e : store.masterdata.getAsJsonArray("buzzEffects"))
            if (e.getAsJsonObject().get("id").getAsLong() == effect) return e.getAsJsonObject().get("price").getAsLong();
        throw new ApiError(400, "unknown effect " + effect);
    }
    private static JsonObject withRoom(JsonObject o, long room) {
        o.addProperty("namespace", "live_stream");
        o.addProperty("roomId", room);
        return o;
    }
    private JsonObject payload(long room, long user) {
        JsonObject o = withRoom(new JsonObject(), room);
        if (user > 0) o.add("user", store.userView(store.user(user), 0));
        return o;
    }
    private void error(SocketIOClient client, Conn c, int status, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("namespace", c.ns);
        e.addProperty("roomId", c.room);
        e.addProperty("code", status);
        e.addProperty("httpStatus", status);
        e.addProperty("msg", msg);
        client.sendEvent("SocketError", plain(e));
    }
    private void toRoom(String ns, long room, String event, JsonObject data) {
        Object out = plain(data);
        conns.forEach((client, c) -> { if (c.ready && c.ns.equals(ns) && c.room == room) client.sendEvent(event, out); });
    }

    /** Users (other than the streamer) connected to a live room. */
    Set<Long> viewers(long room) {
        return conns.values().stream().filter(c -> c.ns.equals("live_stream") && c.room == room && c.user != room).map(c -> c.user).collect(Collectors.toSet());
    }
    void liveItem(long room, long user, long itemId, long quantity) {
        JsonObject out = payload(room, user);
        out.addProperty("itemId", itemId);
        out.addProperty("quantity", quantity);
        toRoom("live_stream", room, "LiveItem", out);
    }
    void liveEnded(long room, JsonObject end) { toRoom("live_stream", room, "LiveEnd", withRoom(end, room)); }
    void conversationLine(long conversationId, JsonObject line) { toRoom("conversation", conversationId, "ConversationLine", line); }
    void banChanged(long owner, long viewer, JsonObject ban) {
        Object out = plain(ban != null ? withRoom(ban, owner) : withRoom(new JsonObject(), owner));
        conns.forEach((client, c) -> {
            if (c.ready && c.ns.equals("live_stream") && c.room == owner && c.user == viewer) client.sendEvent(ban != null ? "BannedViewer" : "UnbannedViewer", out);
        });
    }

    /** Sends each me connection its Global, and each live viewer the StreamStats, whenever they differ from the last ones sent. */
    void refresh() {
        conns.forEach((client, c) -> {
            JsonObject now = null;
            if (!c.ready) return;
            if (c.ns.equals("me")) now = store.global(c.user);
            else if (c.ns.equals("live_stream")) {
                Media m = store.liveOf(c.room);
                if (m != null) now = withRoom(store.streamStats(m, c.user), c.room);
            }
            if (now == null || now.toString().equals(c.last)) return;
            c.last = now.toString();
            client.sendEvent(c.ns.equals("me") ? "Global" : "StreamStats", plain(now));
        });
    }

    /** Gson tree to plain maps, lists and numbers, which netty-socketio's Jackson writes as JSON. */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), plain(x.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        return d.stripTrailingZeros().scale() <= 0 ? (Object) d.longValue() : (Object) d.doubleValue();
    }
}
