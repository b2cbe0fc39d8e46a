// Stand-in for the app's backend: the in-memory state, loaded from seed.json, and the rules every reply is computed by.
package com.solrovex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** All state of one server; callers hold its monitor (synchronized (store)) while they read or change it. */
public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final long DAY = 86_400_000L, SUB_PERIOD = 30 * DAY;

    public static class ApiError extends RuntimeException {
        public final int status;
        public ApiError(int status, String msg) { super(msg); this.status = status; }
    }

    public static class User {
        public long id, exp, trophyCount, isVerified, balance2;
        public String username, fullName, avatarUrl, shortDescription, referralId;
        public int birthday, balance;
        public transient String gender = "other", deviceToken;
        public transient int notificationEnabled = 1, publicPremiumFans = 1;
        public transient long topFanRequirement, lastFeedAt;
    }

    public static class Media {
        public long id, userId, type, isPremium, startedAt, endedAt, campaignId, donatePercent, donatedCoin, totalCoin,
                createdAt, updatedAt, viewerCount, likeCount, campaign;
        public String caption, thumbnailUrl, fileUrl, liveUrl;
        public List<String> tags = new ArrayList<>();
        public transient boolean deleted;
        public transient long baseViewers;
        public transient Map<Long, Long> gifters = new LinkedHashMap<>();
        public transient Set<Long> viewers = new HashSet<>();
        boolean live() { return type == 3 && endedAt == 0 && !deleted; }
        boolean visible() { return !deleted && !(type == 3 && endedAt > 0); }
    }

    public static class Comment { public long id, userId; public String content, metadata; public transient long mediaId; }
    public static class Conversation {
        public long id, creatorId, targetId, priority, updatedAt;
        public transient Set<Long> readBy = new HashSet<>(), ignoredBy = new HashSet<>();
        long other(long me) { return creatorId == me ? targetId : creatorId; }
    }
    public static class Line { public long id, conversationId, userId, type, createdAt, updatedAt; public String content, uri, metadata; }
    public static class Follow { public long id, fanId, idolId, createdAt; }
    public static class Sub {
        public long id, idolId, fanId, purchasedAt, expiredAt, cancelAt, createdAt, userId, fanUid;
        public String iapId;
        public transient String purchaseToken, orderId;
        boolean active(long now) { return cancelAt == 0 && expiredAt > now; }
    }
    public static class Ban {
        public long viewerId, banLevel, reasonId, startedAt;
        public int duration;
        public boolean isBanForever;
        public transient long ownerId;
        boolean active(long now) { return isBanForever || duration > 0 && startedAt + duration > now; }
    }
    public static class TokenLine { public long id, sourceId, createdAt; public String title; public int value; public transient long userId; }
    public static class Event { public String type; public long from, to, amount, at; }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> identities = new HashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<Long, Media> medias = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private long lastConversationUpdate;
    public final List<Line> lines = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Sub> subs = new ArrayList<>();
    public final List<Ban> bans = new ArrayList<>();
    public final List<TokenLine> tokenLines = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>(), feedbacks = new ArrayList<>();
    public final Set<String> purchaseTokens = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    JsonObject masterdata, clientInfo, streamConfig, campaigns, pages, newUser;
    JsonArray tags, banners;
    final String baseUrl;
    volatile String maintenance;
    Path settingsFile;
    Sockets sockets;
    private long nextId = 1000;

    Store(String baseUrl, JsonObject seed) {
        this.baseUrl = baseUrl;
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        masterdata = absolutize(seed.getAsJsonObject("masterdata")).getAsJsonObject();
        clientInfo = seed.getAsJsonObject("clientInfo");
        streamConfig = seed.getAsJsonObject("streamConfig");
        campaigns = absolutize(seed.getAsJsonObject("campaigns")).getAsJsonObject();
        pages = seed.getAsJsonObject("pages");
        newUser = seed.getAsJsonObject("newUser");
        tags = seed.getAsJsonArray("tags");
        banners = absolutize(seed.getAsJsonArray("banners")).getAsJsonArray();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = GSON.fromJson(o, User.class);
            u.gender = o.get("gender").getAsString();
            u.birthday = birthdayForAge(o.get("age").getAsInt());
            u.avatarUrl = url(u.avatarUrl);
            u.lastFeedAt = now;
            users.put(u.id, u);
            for (JsonElement i : o.getAsJsonArray("identities")) identities.put(i.getAsString(), u.id);
        }
        for (JsonElement e : seed.getAsJsonArray("follows"))
            follow(e.getAsJsonArray().get(0).getAsLong(), e.getAsJsonArray().get(1).getAsLong());
        for (JsonElement e : seed.getAsJsonArray("medias")) {
            JsonObject o = e.getAsJsonObject();
            Media m = GSON.fromJson(o, Media.class);
            m.createdAt = m.updatedAt = now - o.get("agoMinutes").getAsLong() * 60_000;
            m.thumbnailUrl = url(m.thumbnailUrl);
            m.fileUrl = m.type == 3 ? liveFileUrl(m.userId) : url(m.fileUrl);
            if (m.type == 3) { m.startedAt = m.createdAt; m.baseViewers = m.viewerCount; }
            if (m.tags.isEmpty()) m.tags = hashtags(m.caption);
            medias.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            subscribe(o.get("fanId").getAsLong(), o.get("idolId").getAsLong(), o.get("iapId").getAsString(), "seed-" + o.get("fanId") + "-" + o.get("idolId"), now);
        }
        for (JsonElement e : seed.getAsJsonArray("conversations")) {
            JsonObject o = e.getAsJsonObject();
            Conversation c = conversation(o.get("creatorId").getAsLong(), o.get("targetId").getAsLong());
            for (JsonElement l : o.getAsJsonArray("lines"))
                addLine(c, l.getAsJsonArray().get(0).getAsLong(), 1, l.getAsJsonArray().get(1).getAsString(), null);
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject o = e.getAsJsonObject();
            Media m = medias.get(o.get("mediaId").getAsLong());
            gift(users.get(o.get("from").getAsLong()), m, o.get("itemId").getAsLong(), o.get("quantity").getAsLong());
        }
    }

    static JsonObject readSeed(String path) throws Exception {
        if (path != null) return new JsonParser().parse(Files.readString(Path.of(path))).getAsJsonObject();
        try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    long id() { return ++nextId; }
    static long now() { return System.currentTimeMillis(); }

    String url(String u) { return u == null || u.startsWith("http") ? u : baseUrl + u; }
    JsonElement absolutize(JsonElement e) {
        JsonElement c = e.deepCopy();
        if (c.isJsonArray()) for (int i = 0; i < c.getAsJsonArray().size(); i++) c.getAsJsonArray().set(i, absolutize(c.getAsJsonArray().get(i)));
        if (c.isJsonObject()) for (Map.Entry<String, JsonElement> f : c.getAsJsonObject().entrySet()) {
            if (f.getKey().endsWith("Url") && f.getValue().isJsonPrimitive()) f.setValue(GSON.toJsonTree(url(f.getValue().getAsString())));
            else if (!f.getValue().isJsonPrimitive()) f.setValue(absolutize(f.getValue()));
        }
        return c;
    }
    String liveFileUrl(long userId) {
        return "http://" + streamConfig.get("viewerIp").getAsString() + "/" + streamConfig.get("appName").getAsString() + "/" + userId + ".m3u8";
    }
    static int birthdayForAge(int age) { return (int) LocalDate.now().minusYears(age).minusDays(30).atStartOfDay().toEpochSecond(ZoneOffset.UTC); }
    static int age(User u) { return Period.between(LocalDate.ofEpochDay(u.birthday / 86400), LocalDate.now()).getYears(); }
    static List<String> hashtags(String caption) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("#(\\w+)").matcher(caption == null ? "" : caption);
        while (m.find()) out.add(m.group(1));
        return out;
    }
    static boolean nameMatches(User u, String q) {
        if (q == null || q.isEmpty()) return true;
        String s = q.toLowerCase();
        return (u.fullName != null && u.fullName.toLowerCase().contains(s)) || (u.username != null && u.username.toLowerCase().contains(s));
    }
    static boolean filterMatches(User u, Map<String, String> p) {
        if (p.get("fromAge") != null && age(u) < Long.parseLong(p.get("fromAge"))) return false;
        if (p.get("toAge") != null && age(u) > Long.parseLong(p.get("toAge"))) return false;
        return p.get("gender") == null || List.of(p.get("gender").split(",")).contains(u.gender);
    }

    // ---- settings ----
    /** The maintenance message: set through the API, or `maintenance=` in the settings file (re-read on each call). */
    String maintenance() {
        if (maintenance != null) return maintenance;
        if (settingsFile == null || !Files.exists(settingsFile)) return null;
        Properties p = new Properties();
        try (var r = Files.newBufferedReader(settingsFile)) { p.load(r); } catch (Exception e) { return null; }
        String m = p.getProperty("maintenance");
        return m == null || m.isEmpty() ? null : m;
    }

    // ---- users and identities ----
    public User user(long id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "user not found");
        return u;
    }
    Long userIdForToken(String token) { return token == null ? null : tokens.get(token); }

    /** Finds or makes the user of network:key and issues a new token for it. */
    JsonObject auth(String network, String key) {
        if (key == null || key.isEmpty()) throw new ApiError(400, "missing " + network + " credentials");
        Long uid = identities.get(network + ":" + key);
        if (uid == null) {
            User u = GSON.fromJson(newUser, User.class);
            u.id = id();
            u.username = network.charAt(0) + "u" + u.id;
            u.avatarUrl = url(u.avatarUrl);
            u.fullName = Character.toUpperCase(network.charAt(0)) + network.substring(1) + " user " + u.id;
            u.birthday = birthdayForAge(newUser.get("age").getAsInt());
            u.lastFeedAt = now();
            users.put(u.id, u);
            identities.put(network + ":" + key, u.id);
            uid = u.id;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JsonObject auth = new JsonObject();
        auth.addProperty("id", uid);
        auth.addProperty("token", token);
        auth.add("user", userView(users.get(uid), uid));
        return auth;
    }
    void link(long me, String network, String key) {
        if (key == null || key.isEmpty()) throw new ApiError(400, "missing " + network + " credentials");
        Long owner = identities.get(network + ":" + key);
        if (owner != null && owner != me) throw new ApiError(409, "this " + network + " account is linked to another user");
        identities.put(network + ":" + key, me);
    }
    void unlink(long me, String network) { identities.entrySet().removeIf(e -> e.getValue() == me && e.getKey().startsWith(network + ":")); }
    boolean connected(long uid, String network) {
        return identities.entrySet().stream().anyMatch(e -> e.getValue() == uid && e.getKey().startsWith(network + ":"));
    }

    long level(long exp) {
        long level = 1;
        for (JsonElement l : masterdata.getAsJsonArray("levels"))
            if (l.getAsJsonObject().get("exp").getAsLong() <= exp) level = Math.max(level, l.getAsJsonObject().get("id").getAsLong());
        return level;
    }

    JsonObject userView(User u, long me) {
        long now = now();
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("level", level(u.exp));
        o.addProperty("fanCount", follows.stream().filter(f -> f.idolId == u.id).count());
        o.addProperty("premiumFanCount", subs.stream().filter(s -> s.idolId == u.id && s.active(now)).count());
        o.addProperty("idolCount", follows.stream().filter(f -> f.fanId == u.id).count());
        o.addProperty("mediaCount", medias.values().stream().filter(m -> m.userId == u.id && m.visible()).count());
        o.addProperty("totalDonated", events.stream().filter(e -> e.type.equals("gift") && e.from == u.id).mapToLong(e -> e.amount).sum());
        o.addProperty("isLiving", liveOf(u.id) != null ? 1 : 0);
        o.addProperty("isFacebookConnected", connected(u.id, "facebook") ? 1 : 0);
        o.addProperty("isGoogleConnected", connected(u.id, "google") ? 1 : 0);
        o.addProperty("isTwitterConnected", connected(u.id, "twitter") ? 1 : 0);
        JsonObject rel = new JsonObject();
        rel.addProperty("isFollowed", isFollowing(me, u.id) ? 1 : 0);
        rel.addProperty("isSubscribed", activeSub(me, u.id) != null ? 1 : 0);
        Ban b = ban(me, u.id);
        rel.addProperty("banLevel", b == null ? 0 : b.banLevel);
        o.add("myRelationship", rel);
        return o;
    }
    JsonObject topUser(long uid, long me, long value) {
        JsonObject o = userView(user(uid), me);
        o.addProperty("info", String.valueOf(value));
        return o;
    }

    // ---- follows and subscriptions ----
    boolean isFollowing(long fan, long idol) { return follows.stream().anyMatch(f -> f.fanId == fan && f.idolId == idol); }
    void follow(long fan, long idol) {
        if (fan == idol) throw new ApiError(400, "you cannot follow yourself");
        user(idol);
        if (isFollowing(fan, idol)) return;
        Follow f = new Follow();
        f.id = id(); f.fanId = fan; f.idolId = idol; f.createdAt = now();
        follows.add(f);
        event("follow", fan, idol, 1);
    }
    void unfollow(long fan, long idol) { follows.removeIf(f -> f.fanId == fan && f.idolId == idol); }
    Sub activeSub(long fan, long idol) {
        long now = now();
        return subs.stream().filter(s -> s.fanId == fan && s.idolId == idol && s.active(now)).findFirst().orElse(null);
    }
    JsonObject iapItem(String iapId) {
        for (JsonElement e : masterdata.getAsJsonArray("iapItems"))
            if (e.getAsJsonObject().get("iapId").getAsString().equals(iapId)) return e.getAsJsonObject();
        throw new ApiError(404, "unknown product " + iapId);
    }
    /** The first subscription product the fan does not use yet (Play sells each product once per account). */
    JsonObject nextSubscribe(long fan, long idol) {
        Sub current = activeSub(fan, idol);
        if (current != null) return iapItem(current.iapId);
        long now = now();
        Set<String> used = subs.stream().filter(s -> s.fanId == fan && s.active(now)).map(s -> s.iapId).collect(Collectors.toSet());
        for (JsonElement e : masterdata.getAsJsonArray("iapItems")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("type").getAsString().equals("subscription") && !used.contains(i.get("iapId").getAsString())) return i;
        }
        throw new ApiError(404, "no subscription product left");
    }
    Sub subscribe(long fan, long idol, String iapId, String purchaseToken, long purchasedAt) {
        for (Sub s : subs) if (purchaseToken.equals(s.purchaseToken)) return s;
        if (fan == idol) throw new ApiError(400, "you cannot subscribe to yourself");
        user(idol);
        if (!iapItem(iapId).get("type").getAsString().equals("subscription")) throw new ApiError(400, iapId + " is not a subscription");
        Sub old = activeSub(fan, idol);
        if (old != null) old.cancelAt = now();
        Sub s = new Sub();
        s.id = id(); s.fanId = s.fanUid = fan; s.idolId = s.userId = idol; s.iapId = iapId; s.purchaseToken = purchaseToken;
        s.orderId = "GPA." + s.id; s.purchasedAt = purchasedAt; s.createdAt = now(); s.expiredAt = purchasedAt + SUB_PERIOD;
        subs.add(s);
        if (!isFollowing(fan, idol)) follow(fan, idol);
        return s;
    }
    Sub renew(Sub s, String purchaseToken) {
        s.expiredAt = Math.max(now(), s.expiredAt) + SUB_PERIOD;
        s.cancelAt = 0;
        if (purchaseToken != null) s.purchaseToken = purchaseToken;
        return s;
    }
    JsonObject subView(Sub s, long me) {
        JsonObject o = GSON.toJsonTree(s).getAsJsonObject();
        o.add("idol", userView(user(s.idolId), me));
        o.add("fan", userView(user(s.fanId), me));
        return o;
    }
    JsonObject fanView(long id, long idol, long fan, Sub s, long createdAt, long me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("idolId", idol);
        o.addProperty("fanId", fan);
        o.addProperty("iapId", s == null ? null : s.iapId);
        o.addProperty("purchasedAt", s == null ? 0 : s.purchasedAt);
        o.addProperty("expiredAt", s == null ? 0 : s.expiredAt);
        o.addProperty("createdAt", createdAt);
        o.add("userIdol", userView(user(idol), me));
        o.add("userFan", userView(user(fan), me));
        return o;
    }

    // ---- tokens ----
    void event(String type, long from, long to, long amount) {
        Event e = new Event();
        e.type = type; e.from = from; e.to = to; e.amount = amount; e.at = now();
        events.add(e);
    }
    void history(long userId, long sourceId, String title, long value) {
        TokenLine t = new TokenLine();
        t.id = id(); t.userId = userId; t.sourceId = sourceId; t.title = title; t.value = (int) value; t.createdAt = now();
        tokenLines.add(t);
    }
    JsonObject item(long itemId) {
        for (JsonElement e : masterdata.getAsJsonArray("items"))
            if (e.getAsJsonObject().get("id").getAsLong() == itemId) return e.getAsJsonObject();
        throw new ApiError(404, "unknown item " + itemId);
    }
    /** Takes cost tokens from the payer (400 when short) and adds them to the payer's exp. */
    void charge(User payer, long cost, long sourceId, String title) {
        if (cost <= 0) throw new ApiError(400, "invalid quantity");
        if (payer.balance < cost) throw new ApiError(400, "not enough tokens");
        payer.balance -= cost;
        payer.exp += cost;
        history(payer.id, sourceId, title, -cost);
    }
    /** A gift: the sender pays item price x quantity in tokens, the owner receives it as rubies (balance2). */
    long gift(User from, Media m, long itemId, long quantity) {
        if (m == null || !m.visible()) throw new ApiError(404, "media not found");
        if (m.userId == from.id) throw new ApiError(400, "you cannot send a gift to yourself");
        JsonObject item = item(itemId);
        long cost = item.get("price").getAsLong() * quantity;
        charge(from, cost, m.userId, "Gift " + quantity + " x " + item.get("name").getAsString() + " to " + user(m.userId).fullName);
        user(m.userId).balance2 += cost;
        m.totalCoin += cost;
        if (m.campaignId > 0) m.donatedCoin += cost * m.donatePercent / 100;
        m.gifters.merge(from.id, cost, Long::sum);
        event("gift", from.id, m.userId, cost);
        return cost;
    }
    JsonObject purchase(long me, JsonObject play) {
        String token = play.get("purchaseToken").getAsString();
        JsonObject item = iapItem(play.get("productId").getAsString());
        if (!item.get("type").getAsString().equals("coin")) throw new ApiError(400, "not a token pack");
        if (purchaseTokens.add(token)) {
            long tokens = item.get("value").getAsLong() + item.get("bonus").getAsLong();
            user(me).balance += tokens;
            history(me, 0, "Purchase of " + item.get("description").getAsString(), tokens);
        }
        return item;
    }

    // ---- medias ----
    public Media media(long id) {
        Media m = medias.get(id);
        if (m == null || !m.visible()) throw new ApiError(404, "media not found");
        return m;
    }
    Set<Long> present(long room) { return sockets == null ? Set.of() : sockets.viewers(room); }
    public Media liveOf(long uid) { return medias.values().stream().filter(m -> m.userId == uid && m.live()).findFirst().orElse(null); }
    JsonObject mediaView(Media m, long me) {
        if (m.type == 3) m.viewerCount = m.baseViewers + present(m.userId).size();
        JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
        o.add("user", userView(user(m.userId), me));
        return o;
    }
    Media createMedia(long me, Map<String, String> p, String fileName, byte[] file) {
        Media m = new Media();
        m.id = id(); m.userId = me; m.type = Long.parseLong(p.getOrDefault("type", "1"));
        m.isPremium = Long.parseLong(p.getOrDefault("isPremium", "0"));
        m.caption = p.getOrDefault("caption", "");
        m.tags = hashtags(m.caption);
        m.campaignId = Long.parseLong(p.getOrDefault("campaignId", "0"));
        m.donatePercent = Long.parseLong(p.getOrDefault("donatePercent", "0"));
        m.campaign = m.campaignId;
        m.liveUrl = p.get("liveUrl");
        m.createdAt = m.updatedAt = now();
        if (file != null) {
            String name = "media-" + m.id + (fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
            files.put(name, file);
            m.fileUrl = m.thumbnailUrl = url("files/" + name);
        } else if (m.type != 3) throw new ApiError(400, "file part is missing");
        if (m.type == 3) {
            Media old = liveOf(me);
            if (old != null) endLive(old);
            m.startedAt = m.createdAt;
            m.viewers.addAll(present(me));
            m.fileUrl = liveFileUrl(me);
            if (m.thumbnailUrl == null) m.thumbnailUrl = user(me).avatarUrl;
        }
        medias.put(m.id, m);
        return m;
    }
    void deleteMedia(long me, long id) {
        Media m = media(id);
        if (m.userId != me) throw new ApiError(403, "not your media");
        if (m.live()) endLive(m);
        m.deleted = true;
    }
    /** Ends a running live and tells its room (LiveEnd). */
    void endLive(Media m) {
        m.endedAt = now();
        m.updatedAt = m.endedAt;
        JsonObject end = new JsonObject();
        end.addProperty("duration", m.endedAt - m.startedAt);
        end.addProperty("viewerCount", m.baseViewers + m.viewers.size());
        end.addProperty("newFollowerCount", follows.stream().filter(f -> f.idolId == m.userId && f.createdAt >= m.startedAt).count());
        end.addProperty("newSubscriberCount", subs.stream().filter(s -> s.idolId == m.userId && s.createdAt >= m.startedAt).count());
        end.add("media", mediaView(m, m.userId));
        JsonObject c = campaigns.has(String.valueOf(m.campaignId)) ? campaigns.getAsJsonObject(String.valueOf(m.campaignId)).deepCopy() : null;
        if (c != null) c.addProperty("coinCurrent", m.donatedCoin);
        end.add("campaign", c);
        if (sockets != null) sockets.liveEnded(m.userId, end);
    }
    List<Media> visibleMedias() {
        List<Media> l = medias.values().stream().filter(Media::visible).collect(Collectors.toList());
        l.sort(Comparator.comparingLong((Media m) -> m.id).reversed());
        return l;
    }

    // ---- conversations ----
    public Conversation conversation(long me, long other) {
        if (me == other) throw new ApiError(400, "you cannot talk to yourself");
        user(other);
        for (Conversation c : conversations.values())
            if (c.creatorId == me && c.targetId == other || c.creatorId == other && c.targetId == me) return c;
        Conversation c = new Conversation();
        c.id = id(); c.creatorId = me; c.targetId = other; c.updatedAt = now();
        conversations.put(c.id, c);
        return c;
    }
    Conversation conversationOf(long id, long me) {
        Conversation c = conversations.get(id);
        if (c == null) throw new ApiError(404, "conversation not found");
        if (c.creatorId != me && c.targetId != me) throw new ApiError(403, "not your conversation");
        return c;
    }
    public Line addLine(Conversation c, long from, long type, String content, String metadata) {
        Line l = new Line();
        l.id = id(); l.conversationId = c.id; l.userId = from; l.type = type; l.content = content; l.metadata = metadata;
        l.createdAt = l.updatedAt = now();
        lines.add(l);
        // the inbox pages by updatedAt: no two conversations share one, or a page would skip the others of its last key
        c.updatedAt = lastConversationUpdate = Math.max(l.createdAt, Math.max(c.updatedAt, lastConversationUpdate) + 1);
        c.readBy.clear();
        c.readBy.add(from);
        c.ignoredBy.clear();
        if (sockets != null) sockets.conversationLine(c.id, GSON.toJsonTree(l).getAsJsonObject());
        return l;
    }
    Line giftLine(long me, Conversation c, long itemId, long quantity, String serial) {
        JsonObject item = item(itemId);
        long cost = item.get("price").getAsLong() * quantity;
        long other = c.other(me);
        charge(user(me), cost, other, "Gift " + quantity + " x " + item.get("name").getAsString() + " to " + user(other).fullName);
        user(other).balance2 += cost;
        event("gift", me, other, cost);
        c.priority += cost;
        return addLine(c, me, 3, serial, "{\"dataId\":" + itemId + ",\"quantity\":" + quantity + "}");
    }
    List<Line> linesOf(long cid) {
        return lines.stream().filter(l -> l.conversationId == cid).sorted(Comparator.comparingLong((Line l) -> l.id).reversed()).collect(Collectors.toList());
    }
    /** A message request: someone wrote to me, I have not answered and I don't follow them. */
    boolean pending(Conversation c, long me) {
        return c.targetId == me && lines.stream().noneMatch(l -> l.conversationId == c.id && l.userId == me) && !isFollowing(me, c.creatorId);
    }
    List<Conversation> conversationsOf(long me, boolean pending) {
        return conversations.values().stream()
                .filter(c -> (c.creatorId == me || c.targetId == me) && !c.ignoredBy.contains(me) && !linesOf(c.id).isEmpty() && pending(c, me) == pending)
                .sorted(Comparator.comparingLong((Conversation c) -> c.updatedAt).reversed()).collect(Collectors.toList());
    }
    JsonObject conversationView(Conversation c, long me) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        o.addProperty("isRead", c.readBy.contains(me) ? 1 : 0);
        List<Line> ls = linesOf(c.id);
        o.add("recentLine", ls.isEmpty() ? null : GSON.toJsonTree(ls.get(0)));
        o.add("creator", userView(user(c.creatorId), me));
        o.add("target", userView(user(c.targetId), me));
        return o;
    }

    // ---- bans ----
    Ban ban(long owner, long viewer) {
        long now = now();
        return bans.stream().filter(b -> b.ownerId == owner && b.viewerId == viewer && b.active(now)).findFirst().orElse(null);
    }
    JsonObject banView(Ban b, long me) {
        JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
        o.add("viewer", userView(user(b.viewerId), me));
        return o;
    }
    /** duration -1 bans for ever, 0 lifts the ban of that level, n > 0 bans for n ms. Tells the viewer in the owner's room. */
    Ban setBan(long owner, long viewer, long level, int duration, long reasonId) {
        user(viewer);
        if (viewer == owner) throw new ApiError(400, "you cannot ban yourself");
        Ban b = new Ban();
        b.ownerId = owner; b.viewerId = viewer; b.banLevel = level; b.reasonId = reasonId; b.duration = duration;
        b.isBanForever = duration < 0; b.startedAt = now();
        bans.removeIf(x -> x.ownerId == owner && x.viewerId == viewer && (duration != 0 || x.banLevel == level));
        if (duration != 0) bans.add(b);
        if (sockets != null) sockets.banChanged(owner, viewer, duration != 0 ? banView(b, viewer) : null);
        return b;
    }

    // ---- live stats and counters ----
    public JsonObject global(long uid) {
        User u = user(uid);
        JsonObject g = new JsonObject();
        g.addProperty("balance", u.balance);
        g.addProperty("balance2", u.balance2);
        g.addProperty("exp", u.exp);
        g.addProperty("homeNewsCount", medias.values().stream().filter(m -> m.visible() && m.userId != uid && m.createdAt > u.lastFeedAt && isFollowing(uid, m.userId)).count());
        g.addProperty("notificationCount", conversationsOf(uid, false).stream().filter(c -> !c.readBy.contains(uid)).count());
        g.addProperty("newRequestCount", conversationsOf(uid, true).size());
        return g;
    }
    JsonObject streamStats(Media m, long viewer) {
        long now = now(), weekStart = now - 7 * DAY;
        User streamer = user(m.userId);
        JsonObject s = new JsonObject();
        Set<Long> present = present(m.userId);
        s.addProperty("viewerCount", m.baseViewers + present.size());
        s.addProperty("subscriberCount", subs.stream().filter(x -> x.idolId == m.userId && x.active(now)).count());
        Map<Long, Long> given = new HashMap<>();
        events.stream().filter(e -> e.type.equals("gift") && e.to == m.userId).forEach(e -> given.merge(e.from, e.amount, Long::sum));
        s.addProperty("topFanCount", follows.stream().filter(f -> f.idolId == m.userId
                && given.getOrDefault(f.fanId, 0L) >= Math.max(1, streamer.topFanRequirement)).count());
        s.addProperty("tokenCount", m.totalCoin);
        s.addProperty("liveDurationThisWeek", medias.values().stream().filter(x -> x.userId == m.userId && x.type == 3 && x.startedAt > 0 && x.startedAt >= weekStart)
                .mapToLong(x -> (x.endedAt > 0 ? x.endedAt : now) - x.startedAt).sum() / 60_000 * 60_000);
        s.addProperty("isPremiumStream", m.isPremium > 0);
        s.addProperty("isSubscriber", activeSub(viewer, m.userId) != null);
        s.addProperty("isModerator", viewer == m.userId);
        JsonArray top = new JsonArray();
        present.stream().sorted(Comparator.comparingLong((Long v) -> m.gifters.getOrDefault(v, 0L)).reversed()).limit(3).forEach(v -> {
            JsonObject t = userView(user(v), viewer);
            t.addProperty("totalCoin", m.gifters.getOrDefault(v, 0L));
            top.add(t);
        });
        s.add("topThreeViewers", top);
        return s;
    }

    /** Ranked (user, value) pairs for a leaderboard. */
    List<long[]> leaderboard(long me, String range, String period, String criteria) {
        long since = now() - ("day".equals(period) ? DAY : "week".equals(period) ? 7 * DAY : 30 * DAY);
        boolean mine = "my_fans".equals(range);
        String type;
        boolean byTo;
        switch (criteria == null ? "" : criteria) {
            case "viewers": type = "view"; byTo = true; break;
            case "new_fans": type = "follow"; byTo = true; break;
            case "donation": case "gifts": type = "gift"; byTo = false; break;
            case "loyalty": type = "view"; byTo = false; break;
            case "shares": type = "share"; byTo = false; break;
            default: throw new ApiError(400, "unknown criteria " + criteria);
        }
        if (mine) byTo = false;
        Map<Long, Long> sum = new HashMap<>();
        final boolean to = byTo;
        events.stream().filter(e -> e.type.equals(type) && e.at >= since && (!mine || e.to == me))
                .forEach(e -> sum.merge(to ? e.to : e.from, "gift".equals(type) ? e.amount : 1, Long::sum));
        return sum.entrySet().stream().filter(e -> users.containsKey(e.getKey()))
                .sorted(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .map(e -> new long[]{e.getKey(), e.getValue()}).collect(Collectors.toList());
    }
}
