// Stand-in for the app's backend: the REST API of API.md (and its few web pages) on the JDK's HttpServer.
package com.solrovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrovex.stubserver.Store.ApiError;
import com.solrovex.stubserver.Store.Comment;
import com.solrovex.stubserver.Store.Conversation;
import com.solrovex.stubserver.Store.Media;
import com.solrovex.stubserver.Store.Sub;
import com.solrovex.stubserver.Store.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.solrovex.stubserver.Store.GSON;

class Rest implements HttpHandler {
    interface Handler { JsonObject handle(Req r); }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Matcher m;
        long me;
        long id() { return Long.parseLong(m.group(1)); }
        String s(String k) { return p.get(k); }
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new ApiError(400, "missing " + k);
            return v;
        }
        long l(String k, long d) {
            String v = p.get(k);
            try { return v == null || v.isEmpty() ? d : Long.parseLong(v); } catch (NumberFormatException e) { throw new ApiError(400, "bad " + k); }
        }
        boolean has(String k) { return p.get(k) != null && !p.get(k).isEmpty(); }
    }

    private record Route(String method, Pattern path, boolean open, Handler h) {}

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-rest"); t.setDaemon(true); return t; });

    Rest(Store store, String host, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        routes();
        http.start();
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void add(String method, String path, Handler h) { add(method, path, false, h); }
    private void add(String method, String path, boolean open, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replace("{id}", "(\\d+)").replace("{net}", "(facebook|twitter|google)")), open, h));
    }

    // ---- replies ----
    JsonObject meta(int code, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("serverTime", Store.now());
        m.addProperty("masterdataVersion", store.masterdata.get("version").getAsLong());
        m.addProperty("msg", msg);
        return m;
    }
    JsonObject one(Object data) {
        JsonObject o = new JsonObject();
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        o.add("meta", meta(0, ""));
        return o;
    }
    static JsonObject empty() { return new JsonObject(); }

    /** One page of items (already in list order, keyed ascending or descending) after p_after or before p_before. */
    <T> JsonObject page(Req r, List<T> items, ToLongFunction<T> key, boolean asc, Function<T, JsonElement> view) {
        int limit = (int) r.l("p_limit", 20);
        Long after = r.has("p_after") ? r.l("p_after", 0) : null, before = r.has("p_before") ? r.l("p_before", 0) : null;
        List<T> sel = new ArrayList<>();
        for (T t : items) {
            long k = key.applyAsLong(t);
            if (after != null && (asc ? k <= after : k >= after) || before != null && (asc ? k >= before : k <= before)) continue;
            sel.add(t);
        }
        sel = before != null && after == null ? sel.subList(Math.max(0, sel.size() - limit), sel.size()) : sel.subList(0, Math.min(limit, sel.size()));
        JsonArray data = new JsonArray();
        sel.forEach(t -> data.add(view.apply(t)));
        JsonObject pg = new JsonObject();
        Long sent = after != null ? after : before;
        boolean onItem = sent != null && items.stream().anyMatch(t -> key.applyAsLong(t) == sent);
        pg.addProperty("after", String.valueOf(sel.isEmpty() ? (after != null ? after : onItem ? before : asc ? Long.MAX_VALUE : 0) : key.applyAsLong(sel.get(sel.size() - 1))));
        pg.addProperty("before", String.valueOf(sel.isEmpty() ? (before != null ? before : onItem ? after : asc ? 0 : Long.MAX_VALUE) : key.applyAsLong(sel.get(0))));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("meta", meta(0, ""));
        o.add("pagination", pg);
        return o;
    }
    /** Pages ranked {user id, value} pairs by rank; each item is a TopUser whose info is the value. */
    JsonObject ranked(Req r, List<long[]> ranks) {
        List<long[]> withRank = new ArrayList<>();
        for (int i = 0; i < ranks.size(); i++) withRank.add(new long[]{i + 1, ranks.get(i)[0], ranks.get(i)[1]});
        return page(r, withRank, a -> a[0], true, a -> store.topUser(a[1], r.me, a[2]));
    }
    List<Media> medias(Req r, java.util.function.Predicate<Media> keep) {
        return store.visibleMedias().stream().filter(m -> (!r.has("type") || m.type == r.l("type", 0)) && keep.test(m)).collect(Collectors.toList());
    }
    JsonObject commentView(Comment c) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        o.add("user", store.userView(store.user(c.userId), 0));
        return o;
    }
    JsonObject settings(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("notificationEnabled", u.notificationEnabled);
        o.addProperty("publicPremiumFans", u.publicPremiumFans);
        o.addProperty("topFanRequirement", u.topFanRequirement);
        return o;
    }
    static JsonObject play(Req r) {
        try {
            JsonObject o = new JsonParser().parse(r.need("data")).getAsJsonObject();
            if (!o.has("productId") || !o.has("purchaseToken")) throw new IllegalStateException();
            return o;
        } catch (ApiError e) { throw e; } catch (Exception e) { throw new ApiError(400, "data is not a Play purchase"); }
    }
    String credential(Req r, String net) {
        if (net.equals("twitter")) r.need("tokenSecret");
        return r.need(net.equals("facebook") ? "fb_access_token" : net.equals("google") ? "authCode" : "tokenKey");
    }
    Sub mySub(Req r, java.util.function.Predicate<Sub> p) {
        return store.subs.stream().filter(s -> s.fanId == r.me && p.test(s)).reduce((a, b) -> b).orElseThrow(() -> new ApiError(404, "subscription not found"));
    }

    private void routes() {
        String v = "/v1";
        add("GET", v + "/auth/{net}", true, r -> one(store.auth(r.m.group(1), credential(r, r.m.group(1)))));
        add("GET", v + "/masterdata", true, r -> one(store.masterdata));
        add("GET", v + "/client_info/android", true, r -> one(store.clientInfo));
        add("GET", v + "/stream_config", r -> one(store.streamConfig));
        add("POST", v + "/user_devices", r -> { store.user(r.me).deviceToken = r.need("deviceToken"); return one(empty()); });
        add("GET", v + "/banners", r -> page(r, toList(store.banners), o -> o.get("id").getAsLong(), true, o -> o));
        add("GET", v + "/tags", r -> {
            List<JsonObject> tags = new ArrayList<>();
            for (int i = 0; i < store.tags.size(); i++) { JsonObject t = new JsonObject(); t.addProperty("id", i + 1); t.addProperty("content", store.tags.get(i).getAsString()); tags.add(t); }
            return page(r, tags, o -> o.get("id").getAsLong(), true, o -> o);
        });

        // medias
        add("GET", v + "/newsfeed", r -> {
            if (!r.has("p_after") && !r.has("p_before")) store.user(r.me).lastFeedAt = Store.now();
            return page(r, medias(r, m -> m.userId == r.me || store.isFollowing(r.me, m.userId)), m -> m.id, false, m -> store.mediaView(m, r.me));
        });
        add("GET", v + "/medias/top", r -> {
            List<Media> l = medias(r, m -> (m.type != 3 || m.live()) && Store.filterMatches(store.user(m.userId), r.p));
            if ("most_viewers".equals(r.s("criteria"))) {
                l.forEach(m -> store.mediaView(m, r.me));
                l.sort(Comparator.comparingLong((Media m) -> m.viewerCount).thenComparingLong(m -> m.id).reversed());
                return page(r, l, m -> m.viewerCount, false, m -> store.mediaView(m, r.me));
            }
            // newest / nearby: the app's viewerCount cursor cannot page an id order, so only the first page has items.
            if (r.has("p_before") || r.has("p_after") && r.l("p_after", 0) != Long.MAX_VALUE) l.clear();
            r.p.remove("p_after");
            return page(r, l, m -> m.id, false, m -> store.mediaView(m, r.me));
        });
        add("GET", v + "/live_streams", r -> {
            String q = r.has("value") ? r.s("value").toLowerCase() : null;
            return page(r, medias(r, m -> m.live() && Store.filterMatches(store.user(m.userId), r.p)
                    && (q == null || m.caption.toLowerCase().contains(q) || Store.nameMatches(store.user(m.userId), q))), m -> m.id, false, m -> store.mediaView(m, r.me));
        });
        add("GET", v + "/users/{id}/medias", r -> page(r, medias(r, m -> m.userId == r.id()), m -> m.id, false, m -> store.mediaView(m, r.me)));
        add("GET", v + "/users/{id}/live_stream", r -> {
            Media m = store.liveOf(store.user(r.id()).id);
            if (m == null) throw new ApiError(404, "no live stream");
            return one(store.mediaView(m, r.me));
        });
        add("GET", v + "/medias/{id}", r -> one(store.mediaView(store.media(r.id()), r.me)));
        add("POST", v + "/medias", r -> one(store.mediaView(store.createMedia(r.me, r.p, r.fileNames.get("file"), r.files.get("file")), r.me)));
        add("DELETE", v + "/medias/{id}", r -> { store.deleteMedia(r.me, r.id()); return one(null); });
        add("POST", v + "/medias/{id}/invites", r -> {
            Media m = store.media(r.id());
            String meta = r.has("metadata") ? r.s("metadata") : "{\"dataId\":" + m.id + ",\"quantity\":0}";
            for (String t : r.need("targetIds").split(",")) {
                store.addLine(store.conversation(r.me, Long.parseLong(t.trim())), r.me, 2, r.p.getOrDefault("content", ""), meta);
                store.event("share", r.me, m.userId, 1);
            }
            return one(null);
        });
        add("POST", v + "/medias/{id}/gifts", r -> {
            Media m = store.media(r.id());
            store.gift(store.user(r.me), m, r.l("itemId", 0), r.l("quantity", 1));
            if (m.live() && store.sockets != null) store.sockets.liveItem(m.userId, r.me, r.l("itemId", 0), r.l("quantity", 1));
            return one(empty());
        });
        add("POST", v + "/medias/{id}/shares", r -> { store.event("share", r.me, store.media(r.id()).userId, 1); return one(empty()); });
        add("GET", v + "/medias/{id}/comments", r -> {
            long mid = store.media(r.id()).id;
            List<Comment> l = store.comments.values().stream().filter(c -> c.mediaId == mid).sorted(Comparator.comparingLong((Comment c) -> c.id).reversed()).collect(Collectors.toList());
            return page(r, l, c -> c.id, false, this::commentView);
        });
        add("POST", v + "/medias/{id}/comments", r -> {
            Comment c = new Comment();
            c.mediaId = store.media(r.id()).id; c.id = store.id(); c.userId = r.me; c.content = r.need("content"); c.metadata = r.s("metadata");
            store.comments.put(c.id, c);
            return one(commentView(c));
        });
        add("DELETE", v + "/comments/{id}", r -> {
            Comment c = store.comments.get(r.id());
            if (c == null) throw new ApiError(404, "comment not found");
            if (c.userId != r.me && store.medias.get(c.mediaId).userId != r.me) throw new ApiError(403, "not your comment");
            store.comments.remove(c.id);
            return one(commentView(c));
        });
        add("GET", v + "/medias/{id}/gifters", r -> ranked(r, store.media(r.id()).gifters.entrySet().stream()
                .sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).map(e -> new long[]{e.getKey(), e.getValue()}).collect(Collectors.toList())));
        add("GET", v + "/leaderboard", r -> ranked(r, store.leaderboard(r.me, r.s("range"), r.s("period"), r.s("criteria"))));
        add("POST", v + "/users/{id}/reports", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("reporterId", r.me);
            o.addProperty("userId", store.user(r.id()).id);
            o.addProperty("mediaId", r.has("mediaId") ? store.media(r.l("mediaId", 0)).id : 0);
            o.addProperty("reasonId", r.l("reasonId", 0));
            store.reports.add(o);
            return one(empty());
        });

        // users
        add("GET", "/users", r -> page(r, store.users.values().stream().filter(u -> u.id != r.me && Store.nameMatches(u, r.s("value")) && Store.filterMatches(u, r.p))
                .sorted(Comparator.comparingLong((User u) -> u.id).reversed()).collect(Collectors.toList()), u -> u.id, false, u -> store.userView(u, r.me)));
        add("GET", v + "/users/{id}", r -> one(store.userView(store.user(r.id()), r.me)));
        add("PUT", v + "/profile", r -> {
            User u = store.user(r.me);
            if (r.has("fullName")) u.fullName = r.s("fullName");
            if (r.s("shortDescription") != null) u.shortDescription = r.s("shortDescription");
            return one(store.userView(u, r.me));
        });
        add("POST", v + "/profile/avatar", r -> {
            byte[] image = r.files.get("image");
            if (image == null) throw new ApiError(400, "image part is missing");
            String name = "avatar-" + r.me + "-" + store.id() + ".jpg";
            store.files.put(name, image);
            store.user(r.me).avatarUrl = store.url("files/" + name);
            return one(store.userView(store.user(r.me), r.me));
        });
        add("POST", v + "/profile/links/{net}", r -> { store.link(r.me, r.m.group(1), credential(r, r.m.group(1))); return one(store.userView(store.user(r.me), r.me)); });
        add("DELETE", v + "/profile/links/{net}", r -> { store.unlink(r.me, r.m.group(1)); return one(store.userView(store.user(r.me), r.me)); });
        add("POST", v + "/feedbacks", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.me);
            o.addProperty("content", r.need("content"));
            store.feedbacks.add(o);
            return one(store.userView(store.user(r.me), r.me));
        });
        add("GET", v + "/friends/{net}", r -> {
            String net = r.m.group(1);
            credential(r, net);
            return page(r, store.users.values().stream().filter(u -> u.id != r.me && store.connected(u.id, net)).sorted(Comparator.comparingLong((User u) -> u.id).reversed())
                    .collect(Collectors.toList()), u -> u.id, false, u -> store.userView(u, r.me));
        });
        add("GET", v + "/friends/local", r -> page(r, store.users.values().stream()
                .filter(u -> u.id != r.me && (store.isFollowing(r.me, u.id) || store.isFollowing(u.id, r.me)) && Store.nameMatches(u, r.s("value")))
                .sorted(Comparator.comparingLong((User u) -> u.id).reversed()).collect(Collectors.toList()), u -> u.id, false, u -> store.userView(u, r.me)));

        // follows, fans, subscriptions
        add("GET", v + "/users/{id}/fans", r -> {
            User idol = store.user(r.id());
            long now = Store.now();
            if (r.l("isPremium", 0) > 0) {
                List<Sub> l = store.subs.stream().filter(s -> s.idolId == idol.id && s.active(now) && Store.nameMatches(store.user(s.fanId), r.s("name"))
                        && (idol.publicPremiumFans > 0 || idol.id == r.me)).sorted(Comparator.comparingLong((Sub s) -> s.id).reversed()).collect(Collectors.toList());
                return page(r, l, s -> s.id, false, s -> store.fanView(s.id, s.idolId, s.fanId, s, s.createdAt, r.me));
            }
            List<Store.Follow> l = store.follows.stream().filter(f -> f.idolId == idol.id && Store.nameMatches(store.user(f.fanId), r.s("name")))
                    .sorted(Comparator.comparingLong((Store.Follow f) -> f.id).reversed()).collect(Collectors.toList());
            return page(r, l, f -> f.id, false, f -> store.fanView(f.id, f.idolId, f.fanId, store.activeSub(f.fanId, f.idolId), f.createdAt, r.me));
        });
        add("GET", v + "/users/{id}/idols", r -> {
            long fan = store.user(r.id()).id;
            List<Store.Follow> l = store.follows.stream().filter(f -> f.fanId == fan && Store.nameMatches(store.user(f.idolId), r.s("name")))
                    .sorted(Comparator.comparingLong((Store.Follow f) -> f.id).reversed()).collect(Collectors.toList());
            return page(r, l, f -> f.id, false, f -> store.fanView(f.id, f.idolId, f.fanId, store.activeSub(f.fanId, f.idolId), f.createdAt, r.me));
        });
        add("POST", v + "/users/{id}/follow", r -> { store.follow(r.me, r.id()); return one(null); });
        add("DELETE", v + "/users/{id}/follow", r -> { store.unfollow(r.me, r.id()); return one(null); });
        add("GET", v + "/users/{id}/subscriptions", r -> {
            long fan = store.user(r.id()).id, now = Store.now();
            return page(r, store.subs.stream().filter(s -> s.fanId == fan && s.active(now)).sorted(Comparator.comparingLong((Sub s) -> s.id).reversed())
                    .collect(Collectors.toList()), s -> s.id, false, s -> store.subView(s, r.me));
        });
        add("POST", v + "/users/{id}/subscribers", r -> {
            JsonObject p = play(r);
            long at = p.has("purchaseTime") ? p.get("purchaseTime").getAsLong() : Store.now();
            return one(store.subView(store.subscribe(r.me, r.id(), p.get("productId").getAsString(), p.get("purchaseToken").getAsString(), at), r.me));
        });
        add("DELETE", v + "/users/{id}/subscribers", r -> {
            Sub s = store.activeSub(r.me, r.id());
            if (s == null) throw new ApiError(404, "subscription not found");
            s.cancelAt = Store.now();
            return one(store.subView(s, r.me));
        });
        add("DELETE", v + "/subscriptions", r -> {
            String iap = r.need("iapId");
            Sub s = mySub(r, x -> iap.equals(x.iapId) && x.active(Store.now()));
            s.cancelAt = Store.now();
            return one(store.subView(s, r.me));
        });
        add("POST", v + "/subscriptions/renew", r -> {
            String iap = r.need("iapId");
            return one(store.subView(store.renew(mySub(r, x -> iap.equals(x.iapId)), play(r).get("purchaseToken").getAsString()), r.me));
        });
        add("POST", v + "/subscriptions/auto_renew", r -> {
            long now = Store.now();
            JsonObject first = null;
            for (Sub s : store.subs) if (s.fanId == r.me && s.cancelAt == 0 && s.expiredAt <= now) {
                JsonObject o = store.subView(store.renew(s, null), r.me);
                if (first == null) first = o;
            }
            return one(first);
        });
        add("GET", v + "/subscriptions/supplement", r -> {
            String token = r.need("token"), iap = r.need("subscriptionId");
            Sub s = mySub(r, x -> token.equals(x.purchaseToken) && iap.equals(x.iapId));
            JsonObject o = new JsonObject();
            // Fills a Play subscriptionPurchase-shaped object with a fixed currency and country,
            // paymentState 1 (payment received) and purchaseType 0 (test purchase). Google Play
            // reports the buyer's real values for these fields.
            o.addProperty("kind", "androidpublisher#subscriptionPurchase");
            o.addProperty("startTimeMillis", s.purchasedAt);
            o.addProperty("expiryTimeMillis", s.expiredAt);
            o.addProperty("autoRenewing", s.cancelAt == 0);
            o.addProperty("priceCurrencyCode", "USD");
            o.addProperty("priceAmountMicros", Math.round(Double.parseDouble(store.iapItem(iap).get("price").getAsString().replaceAll("[^0-9.]", "")) * 1_000_000));
            o.addProperty("countryCode", "US");
            o.addProperty("developerPayload", "");
            o.addProperty("paymentState", 1);
            o.addProperty("orderId", s.orderId);
            o.addProperty("purchaseType", 0);
            return one(o);
        });
        add("GET", v + "/users/{id}/next_subscribe", r -> {
            if (store.user(r.id()).id == r.me) throw new ApiError(400, "you cannot subscribe to yourself");
            return one(store.nextSubscribe(r.me, r.id()));
        });
        add("GET", v + "/iap_items/android", r -> page(r, toList(store.masterdata.getAsJsonArray("iapItems")), o -> o.get("id").getAsLong(), true, o -> o));
        add("POST", v + "/purchases", r -> one(store.purchase(r.me, play(r))));
        add("GET", v + "/transactions/tokens", r -> page(r, store.tokenLines.stream().filter(t -> t.userId == r.me).sorted(Comparator.comparingLong((Store.TokenLine t) -> t.id).reversed())
                .collect(Collectors.toList()), t -> t.id, false, t -> {
            JsonObject o = GSON.toJsonTree(t).getAsJsonObject();
            o.add("user", t.sourceId > 0 ? store.userView(store.user(t.sourceId), r.me) : null);
            return o;
        }));

        // conversations
        add("GET", v + "/conversations", r -> page(r, store.conversationsOf(r.me, r.l("isPending", 0) > 0).stream()
                .filter(c -> Store.nameMatches(store.user(c.other(r.me)), r.s("value"))).collect(Collectors.toList()), c -> c.updatedAt, false, c -> store.conversationView(c, r.me)));
        add("GET", v + "/conversations/pending_stats", r -> {
            List<Conversation> l = store.conversationsOf(r.me, true);
            JsonObject o = new JsonObject();
            o.addProperty("count", l.size());
            o.addProperty("totalCoins", l.stream().mapToLong(c -> c.priority).sum());
            JsonArray users = new JsonArray();
            l.stream().limit(3).forEach(c -> users.add(store.userView(store.user(c.creatorId), r.me)));
            o.add("users", users);
            return one(o);
        });
        add("GET", v + "/conversations/users/{id}", r -> one(store.conversationView(store.conversation(r.me, r.id()), r.me)));
        add("PUT", v + "/conversations/{id}", r -> {
            Conversation c = store.conversationOf(r.id(), r.me);
            if (r.l("isIgnored", 0) > 0) c.ignoredBy.add(r.me); else c.ignoredBy.remove(r.me);
            return one(store.conversationView(c, r.me));
        });
        add("GET", v + "/conversations/{id}/lines", r -> {
            Conversation c = store.conversationOf(r.id(), r.me);
            if (!r.has("p_after")) c.readBy.add(r.me);
            return page(r, store.linesOf(c.id), l -> l.id, false, GSON::toJsonTree);
        });
        add("GET", v + "/user_settings", r -> one(settings(store.user(r.me))));
        add("PUT", v + "/user_settings", r -> {
            User u = store.user(r.me);
            u.topFanRequirement = r.l("topFanRequirement", u.topFanRequirement);
            u.notificationEnabled = (int) r.l("notificationEnabled", u.notificationEnabled);
            u.publicPremiumFans = (int) r.l("publicPremiumFans", u.publicPremiumFans);
            return one(settings(u));
        });

        // bans
        add("GET", v + "/users/{id}/banned_viewers_count", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", bansOf(store.user(r.id()).id, r.l("banLevel", 2)).size());
            return one(o);
        });
        add("POST", v + "/banned_viewers/unban_all", r -> {
            List<Store.Ban> l = bansOf(r.me, r.l("banLevel", 2));
            l.forEach(b -> store.setBan(r.me, b.viewerId, b.banLevel, 0, 0));
            JsonObject o = new JsonObject();
            o.addProperty("count", l.size());
            return one(o);
        });
        add("GET", v + "/users/{id}/banned_viewers", r -> page(r, bansOf(store.user(r.id()).id, r.l("banLevel", 2)), b -> b.viewerId, false, b -> store.banView(b, r.me)));
        add("POST", v + "/users/{id}/banned_viewers", r -> {
            if (r.id() != r.me) throw new ApiError(403, "you can only ban viewers of your own channel");
            return one(store.banView(store.setBan(r.me, r.l("viewerId", 0), r.l("banLevel", 2), (int) r.l("duration", -1), r.l("reasonId", 0)), r.me));
        });
    }

    List<Store.Ban> bansOf(long owner, long level) {
        long now = Store.now();
        return store.bans.stream().filter(b -> b.ownerId == owner && b.banLevel == level && b.active(now))
                .sorted(Comparator.comparingLong((Store.Ban b) -> b.viewerId).reversed()).collect(Collectors.toList());
    }
    static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    // ---- HTTP ----
    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath();
            synchronized (store) {
                Object page = web(path, r);
                if (page instanceof byte[] b) {
                    body = b;
                    type = path.endsWith(".png") ? "image/png" : path.startsWith("/files/") ? "application/octet-stream" : "text/html; charset=utf-8";
                } else {
                    String maintenance = store.maintenance();
                    if (maintenance != null) throw new ApiError(503, maintenance);
                    Route route = null;
                    for (Route rt : routes) {
                        Matcher m = rt.path.matcher(path);
                        if (rt.method.equals(ex.getRequestMethod()) && m.matches()) { route = rt; r.m = m; break; }
                    }
                    if (route == null) throw new ApiError(404, "no such endpoint: " + ex.getRequestMethod() + " " + path);
                    if (!route.open) {
                        Long me = store.userIdForToken(r.s("auth_token"));
                        if (me == null) throw new ApiError(401, "invalid or missing auth_token");
                        r.me = me;
                    }
                    body = GSON.toJson(route.h.handle(r)).getBytes(StandardCharsets.UTF_8);
                    if (store.sockets != null) store.sockets.refresh();
                }
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (NumberFormatException e) {
            status = 400;
            body = error(400, "bad number: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    byte[] error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.add("data", null);
        synchronized (store) { o.add("meta", meta(status, msg)); }
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** The web pages the app opens in a browser or WebView, and uploaded files; null for API paths. */
    Object web(String path, Req r) {
        String html;
        if (path.startsWith("/files/")) {
            byte[] f = store.files.get(path.substring(7));
            if (f == null) throw new ApiError(404, "no such file");
            return f;
        } else if (path.matches("/static/\\w+\\.html")) {
            String name = path.substring(8, path.length() - 5);
            String m = store.maintenance();
            html = store.pages.has(name) ? store.pages.get(name).getAsString() : m != null ? m : "The service is available.";
        } else if (path.equals("/cashout")) {
            Long me = store.userIdForToken(r.s("auth_token"));
            if (me == null) throw new ApiError(401, "invalid or missing auth_token");
            html = "Cash out: you have " + store.user(me).balance2 + " rubies.";
        } else if (path.equals("/play")) {
            Media m = store.media(r.l("mediaId", 0));
            html = "<img src=\"" + m.thumbnailUrl + "\"><p>" + m.caption + " by " + store.user(m.userId).fullName + " (shared on " + r.s("sns") + ")</p>";
        } else return null;
        return ("<!DOCTYPE html><html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null) return r;
        if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r.p);
        else if (ct.startsWith("multipart/form-data")) multipart(body, ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1), r);
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] body, byte[] boundary, Req r) {
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2, next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) { r.files.put(name.group(1), content); r.fileNames.put(name.group(1), file.group(1)); }
                else r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
