/*
 * Stand-in for the PubNub network, for tests and the local start. It speaks the REST calls that the
 * real pubnub-gson 4.21.0 SDK makes (subscribe long-poll, publish, presence, here-now, state,
 * heartbeat, leave, where-now, channel groups, time) and keeps everything in memory. Point the SDK
 * at it with PNConfiguration.setOrigin(host:port of url()) and setSecure(false).
 */
package com.welvanex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PubNubServer {
    private static final String PRES = "-pnpres";
    /**
     * A subscribe is held at most 20 seconds here before an empty reply, far shorter than the real
     * service, whose subscribe long-poll stays open for minutes.
     */
    private static final long HOLD_MS = 20000;          // longest a subscribe waits for messages
    private static final long KEEP_MS = 10 * 60 * 1000; // how long published messages are kept
    private static PubNubServer sInstance;

    private final HttpServer mServer;
    private final Object mLock = new Object();
    private final Gson mGson = new Gson();
    private final LinkedList<Msg> mLog = new LinkedList<>();
    private final Map<String, Map<String, Member>> mOccupants = new HashMap<>();
    private final Map<String, Map<String, JsonElement>> mStates = new HashMap<>();
    private final Map<String, Set<String>> mGroups = new LinkedHashMap<>();
    private long mLastTt;

    private static class Msg {
        long tt;
        String channel, uuid;
        JsonElement data, meta;
    }

    private static class Member {
        long seen, timeoutMs;
    }

    public static synchronized PubNubServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new PubNubServer();
        }
        return sInstance;
    }

    private PubNubServer() throws IOException {
        mServer = Http.create(this::handle);
        mServer.start();
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "pubnub-standin-timeouts");
            t.setDaemon(true);
            return t;
        }).scheduleWithFixedDelay(this::expire, 5, 5, TimeUnit.SECONDS);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Publishes a message on behalf of the server (chat, player_sync, new_current_video...). */
    public long publish(String channel, JsonElement message) {
        synchronized (mLock) {
            return add(channel, "server", message, null);
        }
    }

    /** Adds channels to a channel group, as the server does for friends (friendsof-<id>). */
    public void addToGroup(String group, String... channels) {
        synchronized (mLock) {
            mGroups.computeIfAbsent(group, g -> new LinkedHashSet<>()).addAll(Arrays.asList(channels));
        }
    }

    public void removeFromGroup(String group, String... channels) {
        synchronized (mLock) {
            if (mGroups.containsKey(group)) {
                mGroups.get(group).removeAll(Arrays.asList(channels));
            }
        }
    }

    /** The messages published on a channel and still kept, oldest first. */
    public List<JsonElement> messages(String channel) {
        List<JsonElement> l = new ArrayList<>();
        synchronized (mLock) {
            for (Msg m : mLog) {
                if (m.channel.equals(channel)) {
                    l.add(m.data);
                }
            }
        }
        return l;
    }

    // --------------------------------------------------- /
    // HTTP
    // --------------------------------------------------- /
    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String raw = ex.getRequestURI().getRawPath();
            String[] p = raw.substring(1).split("/", -1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String uuid = q.getOrDefault("uuid", "");
            if (p[0].equals("time")) {
                JsonArray a = new JsonArray();
                synchronized (mLock) {
                    a.add(next());
                }
                out = a;
            } else if (p[0].equals("publish") && p.length >= 6) {
                // GET carries the message as the path after ".../{channel}/0/", POST as the body
                int at = 0;
                for (int k = 0; k < 6 && at >= 0; k++) {
                    at = raw.indexOf('/', at + 1);
                }
                String body = at > 0 ? dec(raw.substring(at + 1)) : new String(Http.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonArray a = new JsonArray();
                a.add(1);
                a.add("Sent");
                synchronized (mLock) {
                    // Neither the publish key nor the subscribe key in the path is checked, and
                    // the message is stored whatever its size, whereas the real service rejects
                    // unknown keys and payloads over its 32 KiB publish limit.
                    a.add(String.valueOf(add(dec(p[4]), uuid, parse(body), q.containsKey("meta") ? parse(q.get("meta")) : null)));
                }
                out = a;
            } else if (p[0].equals("v2") && p[1].equals("subscribe")) {
                q.put("sub", p[2]);
                // A filter-expr query parameter is ignored here, so every message on a matching
                // channel or group is delivered, while the real service applies the filter to the
                // published meta.
                out = subscribe(list(dec(p[3])), list(q.get("channel-group")), uuid, q);
            } else if (p[0].equals("v2") && p[1].equals("presence")) {
                out = presence(Arrays.copyOfRange(p, 4, p.length), q, uuid);
            } else if (p[0].equals("v1") && p[1].equals("channel-registration")) {
                q.put("sub", p[3]);
                out = groups(p.length > 5 ? dec(p[5]) : null, p.length > 6 && p[6].equals("remove"), q);
            } else {
                // Any path not handled above gets 404 here, including message history, though the
                // real service serves history.
                code = 404;
                out = obj("status", 404, "error", true, "message", "Not Found");
            }
        } catch (Exception e) {
            code = 400;
            out = obj("status", 400, "error", true, "message", String.valueOf(e));
        }
        byte[] bytes = mGson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        try {
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException ignored) {
            // the client gave up on this request (a cancelled long-poll)
        }
    }

    private JsonElement subscribe(List<String> channels, List<String> groups, String uuid, Map<String, String> q)
            throws InterruptedException {
        long tt = Long.parseLong(q.getOrDefault("tt", "0"));
        long timeoutMs = timeoutMs(q);
        long end = System.currentTimeMillis() + HOLD_MS;
        synchronized (mLock) {
            if (tt == 0) {
                // Handshake: hand out "now"; this client's own join comes in the next poll.
                long now = next();
                touch(uuid, channels, groups, timeoutMs, true);
                return subscribeReply(now, new JsonArray());
            }
            touch(uuid, channels, groups, timeoutMs, true);
            while (true) {
                JsonArray m = new JsonArray();
                long last = tt;
                for (Msg msg : mLog) {
                    String match = msg.tt > tt ? match(msg.channel, channels, groups) : null;
                    if (match != null) {
                        JsonObject e = obj("a", "1", "f", 0, "i", msg.uuid, "c", msg.channel, "d", msg.data,
                                "k", q.getOrDefault("sub", ""), "p", obj("t", String.valueOf(msg.tt), "r", 1));
                        if (!match.equals(msg.channel)) {
                            e.addProperty("b", match);
                        }
                        if (msg.meta != null) {
                            e.add("u", msg.meta);
                        }
                        m.add(e);
                        last = msg.tt;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (m.size() > 0 || left <= 0) {
                    touch(uuid, channels, groups, timeoutMs, false);
                    return subscribeReply(m.size() > 0 ? last : Math.max(mLastTt, tt), m);
                }
                mLock.wait(left);
            }
        }
    }

    private JsonElement subscribeReply(long tt, JsonArray messages) {
        return obj("t", obj("t", String.valueOf(tt), "r", 1), "m", messages);
    }

    private JsonElement presence(String[] p, Map<String, String> q, String uuid) {
        List<String> groups = list(q.get("channel-group"));
        synchronized (mLock) {
            if (p.length >= 2 && p[0].equals("uuid")) {
                // where-now
                JsonArray a = new JsonArray();
                mOccupants.forEach((c, m) -> {
                    if (m.containsKey(dec(p[1]))) {
                        a.add(c);
                    }
                });
                return ok(obj("channels", a));
            }
            List<String> channels = p.length >= 2 ? list(dec(p[1])) : new ArrayList<>();
            String op = p.length >= 3 ? p[2] : "";
            if (op.equals("heartbeat")) {
                touch(uuid, channels, groups, timeoutMs(q), true);
                if (q.containsKey("state")) {
                    JsonElement state = parse(unwrap(q.get("state")));
                    for (String c : expand(channels, groups)) {
                        if (state.isJsonObject() && state.getAsJsonObject().has(c)) {
                            setState(c, uuid, state.getAsJsonObject().get(c));
                        }
                    }
                }
                return obj("status", 200, "message", "OK", "service", "Presence");
            }
            if (op.equals("leave")) {
                for (String c : expand(channels, groups)) {
                    Map<String, Member> m = mOccupants.get(c);
                    if (m != null && m.remove(uuid) != null) {
                        event(c, "leave", uuid);
                    }
                }
                return obj("status", 200, "message", "OK", "action", "leave", "service", "Presence");
            }
            if (op.equals("uuid") && p.length >= 4) {
                String who = dec(p[3]);
                List<String> all = expand(channels, groups);
                if (p.length >= 5 && p[4].equals("data")) {
                    JsonElement state = parse(unwrap(q.getOrDefault("state", "{}")));
                    for (String c : all) {
                        setState(c, who, state);
                    }
                    JsonObject r = ok(state);
                    r.addProperty("uuid", who);
                    return r;
                }
                if (all.size() == 1) {
                    return ok(stateOf(all.get(0), who));
                }
                JsonObject s = new JsonObject();
                all.forEach(c -> s.add(c, stateOf(c, who)));
                return ok(s);
            }
            // here-now: one channel and no group gives the flat form, anything else the payload form
            boolean withState = "1".equals(q.get("state"));
            boolean withUuids = !"1".equals(q.get("disable_uuids"));
            if (p.length >= 2 && channels.size() == 1 && groups.isEmpty()) {
                JsonObject r = hereNow(channels.get(0), withState, withUuids);
                r.addProperty("status", 200);
                r.addProperty("message", "OK");
                r.addProperty("service", "Presence");
                return r;
            }
            List<String> all = p.length >= 2 ? expand(channels, groups) : new ArrayList<>(mOccupants.keySet());
            JsonObject chans = new JsonObject();
            int total = 0;
            for (String c : all) {
                Map<String, Member> m = mOccupants.get(c);
                if (m != null && !m.isEmpty()) {
                    chans.add(c, hereNow(c, withState, withUuids));
                    total += m.size();
                }
            }
            return ok(obj("channels", chans, "total_channels", chans.size(), "total_occupancy", total));
        }
    }

    private JsonObject hereNow(String channel, boolean withState, boolean withUuids) {
        Map<String, Member> m = mOccupants.getOrDefault(channel, new HashMap<>());
        JsonObject r = obj("occupancy", m.size());
        if (withUuids) {
            JsonArray a = new JsonArray();
            for (String u : m.keySet()) {
                JsonElement s = withState ? states(channel).get(u) : null;
                a.add(!withState ? new JsonPrimitive(u) : s == null ? obj("uuid", u) : obj("uuid", u, "state", s));
            }
            r.add("uuids", a);
        }
        return r;
    }

    private JsonElement groups(String group, boolean delete, Map<String, String> q) {
        JsonObject r = obj("status", 200, "message", "OK", "service", "channel-registry", "error", false);
        synchronized (mLock) {
            if (group == null) {
                r.add("payload", obj("groups", mGson.toJsonTree(mGroups.keySet()), "sub_key", q.getOrDefault("sub", "")));
            } else if (delete) {
                mGroups.remove(group);
            } else if (q.containsKey("add")) {
                addToGroup(group, list(q.get("add")).toArray(new String[0]));
            } else if (q.containsKey("remove")) {
                removeFromGroup(group, list(q.get("remove")).toArray(new String[0]));
            } else {
                r.add("payload", obj("channels", mGson.toJsonTree(mGroups.getOrDefault(group, new LinkedHashSet<>())),
                        "group", group));
            }
        }
        return r;
    }

    // --------------------------------------------------- /
    // Presence and messages (callers hold mLock)
    // --------------------------------------------------- /
    private long next() {
        mLastTt = Math.max(System.currentTimeMillis() * 10000L, mLastTt + 1);
        return mLastTt;
    }

    private long add(String channel, String uuid, JsonElement data, JsonElement meta) {
        Msg m = new Msg();
        m.tt = next();
        m.channel = channel;
        m.uuid = uuid;
        m.data = data;
        m.meta = meta;
        mLog.add(m);
        long oldest = (System.currentTimeMillis() - KEEP_MS) * 10000L;
        while (mLog.size() > 5000 || (mLog.size() > 1 && mLog.getFirst().tt < oldest)) {
            mLog.removeFirst();
        }
        mLock.notifyAll();
        return m.tt;
    }

    /** The subscription name a message on this channel is delivered under, or null. */
    private String match(String channel, List<String> channels, List<String> groups) {
        if (channels.contains(channel)) {
            return channel;
        }
        for (String g : groups) {
            boolean pres = g.endsWith(PRES);
            Set<String> members = mGroups.get(pres ? cut(g) : g);
            if (members != null && (pres ? channel.endsWith(PRES) && members.contains(cut(channel)) : members.contains(channel))) {
                return g;
            }
        }
        return null;
    }

    /** Plain channels named directly or through a (non-presence) group. */
    private List<String> expand(List<String> channels, List<String> groups) {
        Set<String> all = new LinkedHashSet<>();
        for (String c : channels) {
            if (!c.endsWith(PRES)) {
                all.add(c);
            }
        }
        for (String g : groups) {
            if (!g.endsWith(PRES) && mGroups.containsKey(g)) {
                all.addAll(mGroups.get(g));
            }
        }
        return new ArrayList<>(all);
    }

    /** Marks the uuid as present; a new arrival is announced with a join when join is true. */
    private void touch(String uuid, List<String> channels, List<String> groups, long timeoutMs, boolean join) {
        if (uuid.isEmpty()) {
            return;
        }
        for (String c : expand(channels, groups)) {
            Map<String, Member> m = mOccupants.computeIfAbsent(c, k -> new LinkedHashMap<>());
            Member member = m.get(uuid);
            if (member == null) {
                if (!join) {
                    continue;
                }
                member = new Member();
                m.put(uuid, member);
                event(c, "join", uuid);
            }
            member.seen = System.currentTimeMillis();
            member.timeoutMs = timeoutMs;
        }
    }

    private void setState(String channel, String uuid, JsonElement state) {
        if (state == null || state.isJsonNull()) {
            states(channel).remove(uuid);
        } else if (!state.equals(states(channel).put(uuid, state))
                && mOccupants.containsKey(channel) && mOccupants.get(channel).containsKey(uuid)) {
            event(channel, "state-change", uuid);
        }
    }

    private void event(String channel, String action, String uuid) {
        JsonObject d = obj("action", action, "uuid", uuid, "timestamp", System.currentTimeMillis() / 1000,
                "occupancy", mOccupants.getOrDefault(channel, new HashMap<>()).size());
        JsonElement state = states(channel).get(uuid);
        if (state != null && (action.equals("join") || action.equals("state-change"))) {
            d.add("data", state);
        }
        add(channel + PRES, uuid, d, null);
    }

    private void expire() {
        synchronized (mLock) {
            long now = System.currentTimeMillis();
            mOccupants.forEach((c, m) -> {
                for (Iterator<Map.Entry<String, Member>> it = m.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Member> e = it.next();
                    if (now - e.getValue().seen > e.getValue().timeoutMs) {
                        it.remove();
                        event(c, "timeout", e.getKey());
                    }
                }
            });
        }
    }

    private Map<String, JsonElement> states(String channel) {
        return mStates.computeIfAbsent(channel, k -> new HashMap<>());
    }

    private JsonElement stateOf(String channel, String uuid) {
        JsonElement s = states(channel).get(uuid);
        return s != null ? s : new JsonObject();
    }

    // --------------------------------------------------- /
    // Helpers
    // --------------------------------------------------- /
    private JsonObject ok(JsonElement payload) {
        return obj("status", 200, "message", "OK", "payload", payload, "service", "Presence");
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : mGson.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    private static long timeoutMs(Map<String, String> q) {
        return q.containsKey("heartbeat") ? Long.parseLong(q.get("heartbeat")) * 1000 : 300000;
    }

    private static String cut(String name) {
        return name.substring(0, name.length() - PRES.length());
    }

    private static List<String> list(String csv) {
        List<String> r = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.isEmpty()) {
                    r.add(s);
                }
            }
        }
        return r;
    }

    private static JsonElement parse(String json) {
        try {
            return new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return new JsonPrimitive(json);
        }
    }

    /** The SDK encodes state itself before Retrofit encodes the query again. */
    private static String unwrap(String v) {
        return v.startsWith("%") ? dec(v) : v;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        return q;
    }
}
