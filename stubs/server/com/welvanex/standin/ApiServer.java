/*
 * Stand-in for the app's API server (thor/...), its data server (channel_state/{id}.json) and its
 * stats server (htstats): one in-memory HTTP server on 127.0.0.1 that answers from what it stores.
 * Routes and data live here; request plumbing and JSON helpers are in Http.
 */
package com.welvanex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Serves every route from maps held in memory, which the constructor seeds with fixed users,
 * channels, videos, hangs and rewards, so each run starts from the same data apart from times.
 * Handlers registered in routes() look rows up through find, hangById and chan, which fail with
 * 404, and build replies with userJson, hangJson and channelJson. No schedule is stored: slot()
 * works out the playing video from the clock, the day anchor and each channel's skip, and tick()
 * runs every five seconds to announce video changes. Publishes and friend-group changes are queued
 * on outbox while the lock is held, and flush is called only after the lock is released. The
 * public methods under the test-facing heading read and change that same state.
 */
public class ApiServer extends Http {

    /** Hook for the PubNub stand-in: messages the server publishes, and friend-group changes. */
    public interface Publisher {
        /**
         * Gets a channel name such as hang-<id> or channel-<id> and the message; the server only
         * queues calls to it on outbox.
         */
        void publish(String channel, JsonElement message);

        /**
         * Gets each friendship in both directions: groups() and setPublisher call it once per
         * side, with added false after an unfriend.
         */
        default void friends(String userId, String friendId, boolean added) {
        }
    }

    /**
     * MIN and DAY are milliseconds; RECORDED is the base time of recorded events, which event()
     * offsets by one hour per video id.
     */
    static final long MIN = 60000L, DAY = 86400000L, RECORDED = 1559412000000L;
    /**
     * Each pair is a name and a description; the names are the keys award() stores in User.ach,
     * and this order is the order achievements() lists them in.
     */
    static final String[][] ACH = {{"Welcome", "Sign up for Hangtime"}, {"Joiner", "Join a hang"},
            {"Chatterbox", "Send a chat"}, {"First Friend", "Make a friend"},
            {"Hang Host", "Create a hang"}, {"Big Spender", "Redeem a reward"}};
    /**
     * Words that checkName() refuses when one appears as a whole word of a hang name.
     */
    static final Set<String> RUDE = new HashSet<>(Arrays.asList("damn", "crap", "idiot", "stupid"));
    /**
     * Source of SMS codes and of session and temp tokens.
     */
    static final SecureRandom RANDOM = new SecureRandom();

    /**
     * One account. hang is the hang the user last joined or polled, skips counts skips earned,
     * tickets holds the channel ids unlocked by validateTicket, and system marks the seeded host,
     * who is left out of search, referral codes and leaderboards.
     */
    static class User {
        int id; String name, phone, pass, email, full, fb, adid, cash = "0.00"; Integer referrer, hang;
        boolean verified, moderated, onboarded, cashout, system; int skips, avatarV; byte[] avatar;
        /**
         * seen is refreshed by auth() and session(); userJson counts the user online for one
         * minute after it.
         */
        long seen, created = System.currentTimeMillis();
        Set<Integer> friends = new LinkedHashSet<>(), reporters = new HashSet<>(), tickets = new HashSet<>();
        /**
         * Each row is {Long time, String name, Long delta, String type}; points() and pointsPage
         * cast the slots back to those types, so every row must use them.
         */
        List<Object[]> points = new ArrayList<>();
        Map<String, Long> ach = new LinkedHashMap<>();
        List<String> monikers = new ArrayList<>();
        JsonObject settings = o("friend_request", true, "friend_accepted", true, "invited_to_hang", true);
    }
    /**
     * dur is in seconds; ch is the id of the one channel the video plays on.
     */
    static class Video { int id, ch, dur; String title, desc, prize; List<String> tags; }
    /**
     * lobby is the id of the channel's featured hang, skip shifts the schedule earlier in
     * milliseconds (see slot), and a ticket channel needs a validated ticket before join lets
     * anyone in.
     */
    static class Channel { int id, lobby; long skip; String title, desc, color; boolean ticket; List<Video> videos = new ArrayList<>(); }
    /**
     * holder is the remote holder's user id, 0 for nobody; active maps a user id to its last
     * heartbeat, kept in join order; seenVideo is the video each user saw at join; sync, when set,
     * is the player state pushed by the remote and replaces the channel's own.
     */
    static class Hang {
        int id, owner, ch, holder; String name, desc = "", style = "1", perm = "Public";
        boolean lobby, featured, deleted; JsonObject sync;
        /**
         * Lobbies never add members: their listings use the active users instead.
         */
        Set<Integer> members = new LinkedHashSet<>(), banned = new HashSet<>();
        Map<Integer, Long> active = new LinkedHashMap<>();
        Map<Integer, Integer> seenVideo = new HashMap<>();
        List<JsonObject> chats = new ArrayList<>();
    }
    /**
     * status moves once, from Pending to Accepted or Rejected, in answerRequest.
     */
    static class FriendRequest { int id, from, to; String status = "Pending"; long t = System.currentTimeMillis(); }
    /**
     * user is the recipient; fr links a friend request, and hang and ch name the hang and the
     * channel it had when the notice was made.
     */
    static class Notice { int id, user; String type, text; Integer fr, sender, hang, ch; boolean read; long t = System.currentTimeMillis(); }
    /**
     * One showing of a video, start and end in milliseconds, end exclusive.
     */
    static class Slot { Video v; long start, end; }
    /**
     * Kept per phone: code is the current four-digit code, tries counts wrong guesses at it, sent
     * counts codes sent since first, which opens a 60-minute window.
     */
    static class Code { String code; int tries, sent; long first; }

    /**
     * The id-keyed maps are TreeMaps, so iteration goes by ascending id; defaults such as the
     * first channel depend on that.
     */
    private final Map<Integer, User> users = new TreeMap<>();
    /**
     * sessions maps a session token to its user id; devices maps a push token to the user who
     * registered it last.
     */
    private final Map<String, Integer> sessions = new HashMap<>(), devices = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    /**
     * Phone number to the temp code checkCode issues for an unknown number; phoneRegister or
     * phoneLogin consumes it.
     */
    private final Map<String, String> tempCodes = new HashMap<>();
    private final Map<Integer, Channel> chans = new TreeMap<>();
    private final Map<Integer, Video> videos = new TreeMap<>();
    private final Map<Integer, Hang> hangs = new TreeMap<>();
    private final Map<Integer, FriendRequest> requests = new TreeMap<>();
    private final List<Notice> notes = new ArrayList<>();
    private final Map<Integer, JsonObject> rewards = new TreeMap<>();
    private final List<JsonObject> redemptions = new ArrayList<>(), cashouts = new ArrayList<>();
    private final List<JsonObject> opened = new ArrayList<>();
    /**
     * Ticket code to {channel id, email or null}; ticketUsedBy binds each code to the first user
     * who validated it.
     */
    private final Map<String, String[]> tickets = new HashMap<>();
    private final Map<String, Integer> ticketUsedBy = new HashMap<>();
    private final List<JsonElement> stats = new ArrayList<>();
    private final JsonArray styles = new JsonArray(), monikers = new JsonArray();
    /**
     * Channel id to the video tick() saw last, so each change is announced once.
     */
    private final Map<Integer, Integer> lastVideo = new HashMap<>();
    /**
     * Start of the UTC day the server was built on; every channel schedule is laid out from here.
     */
    private final long anchor = System.currentTimeMillis() / DAY * DAY;
    /**
     * Source of every id made at run time (users, hangs, requests, notices, chats, redemptions);
     * seed() counts from 0 and then leaves it at 1000, so new ids stay clear of the seeded ones.
     */
    private int seq = 1000;
    /**
     * Base URL of the media server, cut to host and port by channelSync; it is this server's own
     * URL until setMedia runs.
     */
    private String media;
    private MediaServer mediaServer;
    /**
     * Read once into a local by pub() and groups(), so a concurrent setPublisher can't change it
     * between the null check and the queued call.
     */
    private volatile Publisher publisher;
    public volatile boolean youtubeEnabled;
    /** When set, thor/ requests from an older app version get 424 (force upgrade). */
    public volatile String minAppVersion;

    public static ApiServer start() {
        ApiServer s = new ApiServer();
        s.listen();
        // tick first runs five seconds after start and then every five seconds, which is how
        // clients learn of video changes.
        s.timer.scheduleAtFixedRate(s::tick, 5, 5, TimeUnit.SECONDS);
        System.out.println("[api] " + s.url() + " (users alex, sam, jordan, casey; password hangtime1)");
        return s;
    }

    ApiServer() {
        media = url();
        // routes() only registers handlers; seed() then builds the data they serve.
        routes();
        seed();
    }

    public void setPublisher(Publisher p) {
        synchronized (this) {
            publisher = p;
            // Replays every existing friendship to the new publisher; each friend set holds both
            // sides, so friends users 2 and 3 give friends("2","3",true) and
            // friends("3","2",true). The calls are queued under the lock and flush runs after it.
            for (User u : users.values()) for (int f : u.friends) outbox.add(() -> p.friends(s(u.id), s(f), true));
        }
        flush();
    }
    /**
     * Also changes the media host that channelSync reports and the server event() asks for Event
     * JSON; event() needs this to have run.
     */
    public synchronized void setMedia(MediaServer m) { mediaServer = m; media = m.url(); }

    // ---- test-facing -----------------------------------------------------------------------

    public synchronized String createUser(String username, String phone, String password) {
        // The new user gets the Welcome achievement and its points, and is verified only when a
        // phone is given.
        User u = newUser(username, phone, password);
        return s(u.id);
    }
    public synchronized String sessionFor(String userId) { return session(find(userId)); }
    /** The code the gateway sent last, as the person holding the phone reads it. */
    public synchronized String lastSms() { return lastSms; }
    private String lastSms;
    public synchronized String lastCodeFor(String phone) { Code c = codes.get(phone); return c == null ? null : c.code; }
    public void addFriend(String a, String b) {
        synchronized (this) {
            // Makes the friendship directly, with no request or notice, and queues the group
            // change, which flush then hands on.
            befriend(find(a), find(b));
        }
        flush();
    }
    public synchronized List<String> friendIds(String userId) {
        List<String> l = new ArrayList<>();
        User u = users.get(num(userId));
        if (u != null) for (int f : u.friends) l.add(s(f));
        return l;
    }
    public synchronized String userIdOf(String username) { return s(find(username).id); }
    public synchronized JsonObject user(String id) { User u = find(id); return userJson(u, u); }
    public synchronized JsonObject hang(String id) { return hangJson(hangById(id)); }
    public synchronized String lobbyOf(String channelId) { return s(chan(channelId).lobby); }
    public synchronized List<JsonObject> chats(String hangId) { return new ArrayList<>(hangById(hangId).chats); }
    public synchronized List<JsonObject> notifications(String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (Notice n : notesOf(find(userId))) l.add(noteJson(n));
        return l;
    }
    public synchronized long pointsOf(String userId) { return points(find(userId), 0)[0]; }
    public synchronized void addPoints(String userId, long points, String name) { txn(find(userId), points, name, "bonus"); }
    public synchronized void setCash(String userId, String dollars) { find(userId).cash = dollars; }
    public synchronized boolean cashOutRequested(String userId) { return find(userId).cashout; }
    public synchronized void addTicket(String channelId, String code, String email) {
        tickets.put(code, new String[]{channelId, email});
    }
    public synchronized List<JsonElement> stats() { return new ArrayList<>(stats); }
    public synchronized JsonObject event(String videoId) { return event(video(videoId)); }
    /** The push tokens registered to that user. */
    public synchronized List<String> devicesOf(String userId) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Integer> d : devices.entrySet()) if (d.getValue() == num(userId)) l.add(d.getKey());
        return l;
    }
    /** Moves the channel's schedule on so that its next video starts now, and announces it. */
    public void nextVideo(String channelId) {
        synchronized (this) {
            Channel c = chan(channelId);
            // Grows skip by the time left in the current showing, so slot() now sees the next
            // video starting at this instant; e.g. 300 s left adds 300000 ms. tick() then finds a
            // new video id and publishes it.
            c.skip += slot(c, now()).end - now();
        }
        tick();
    }
    /** The bodies of the notification opens reported, in order. */
    public synchronized List<JsonObject> opened() { return new ArrayList<>(opened); }

    // ---- routes ------------------------------------------------------------------------------

    private void routes() {
        // Phone sign-in runs sendCode, then checkCode, which either signs in the number's owner or
        // issues a temp code that phoneRegister or phoneLogin must present.
        on("POST", "thor/phone/verification", this::sendCode);
        on("POST", "thor/phone/verification/token", this::checkCode);
        on("POST", "thor/phone/register", this::phoneRegister);
        on("POST", "thor/phone/login", this::phoneLogin);
        on("POST", "thor/auth/facebook", this::facebook);
        on("POST", "thor/auth/login", this::login);
        on("POST", "thor/auth/logout", r -> { sessions.values().remove(me(r).id); return o("detail", "Logged out."); });
        on("POST", "thor/auth/registration", this::register);
        on("POST", "thor/auth/password/change", this::changePassword);
        on("POST", "thor/auth/password/reset", r -> {
            User u = byEmail(r.s("email"));
            // Nothing is sent: the reset link is only printed, and the reply is the same whether
            // or not the address is known.
            if (u != null) System.out.println("[mail] " + u.email + " password reset link " + url() + "page/reset");
            return o("detail", "Password reset e-mail has been sent.");
        });
        on("POST", "thor/actions", this::action);
        on("GET", "thor/mobileapps", r -> appInfo());
        on("POST", "thor/device/add", this::deviceAdd);
        on("POST", "thor/device/remove", r -> {
            // Fails with 404 when no user has this token registered.
            if (devices.remove(r.s("token")) == null) throw fail(404, "Device not found.");
            return o();
        });
        on("GET", "thor/users/search", this::search);
        on("GET", "thor/users/socialsearch", this::socialSearch);
        on("GET", "thor/users/referral_history", this::referralHistory);
        on("POST", "thor/users/referral", this::referral);
        on("PUT", "thor/users/track_id", r -> { me(r).adid = r.s("adid"); return o(); });
        on("PUT", "thor/users/update_profile_image/([^/]+)", this::avatar);
        on("GET", "thor/users/(\\d+)", r -> userJson(find(r.g[1]), r.me));
        on("PUT", "thor/users/(\\d+)", this::updateUser);
        on("GET", "thor/users/(\\d+)/friends", r -> o("results", usersJson(find(r.g[1]).friends, r.me)));
        on("POST", "thor/users/(\\d+)/invite", r -> {
            invite(me(r), hangById(r.s("hang_id")), find(r.g[1]), "Come watch " + r.s("channel_title"));
            return o("detail", "Invite sent.");
        });
        on("PUT", "thor/users/(\\d+)/report", r -> {
            User u = find(r.g[1]);
            u.reporters.add(me(r).id);
            // Three distinct reporters make the user moderated, which blocks chat and rally;
            // reports from one account count once because reporters is a set, and nothing here
            // clears the flag.
            u.moderated |= u.reporters.size() >= 3;
            return o("detail", "Reported.");
        });
        on("POST", "thor/friendrequests", this::friendRequest);
        on("GET", "thor/friendrequests/pending", r -> {
            JsonArray a = new JsonArray();
            // Only requests still Pending that were sent to the caller.
            for (FriendRequest f : requests.values()) if (f.to == me(r).id && f.status.equals("Pending")) a.add(frJson(f));
            return a;
        });
        on("PUT", "thor/friendrequests/(\\d+)/(accept|reject)", this::answerRequest);
        on("POST", "thor/friendrequests/unfriend", r -> {
            User me = me(r), u = find(r.s("user_id"));
            // Removes both sides and queues the group change; no notice is made.
            me.friends.remove(u.id);
            u.friends.remove(me.id);
            groups(me, u, false);
            return o("detail", "Unfriended.");
        });
        on("GET", "thor/notifications/(\\d+)", this::notificationsPage);
        on("POST", "thor/notifications/read_all/(\\d+)", r -> {
            // Only the owner may mark their own notices read; anyone else gets 403.
            for (Notice n : notesOf(self(r, r.g[1]))) n.read = true;
            return o();
        });
        on("POST", "thor/notifications/opened", r -> {
            // Marks the matching notice read and keeps the whole body, in order, for opened().
            for (Notice n : notes) if (s(n.id).equals(r.s("notification_id"))) n.read = true;
            opened.add(r.b);
            return o();
        });
        // The three channel lists share channelPage and differ only in how a channel is rendered
        // and in the name of the size parameter.
        on("GET", "thor/channels/active", r -> channelPage(r, "size", c -> channelJson(c)));
        on("GET", "thor/channels/schedule", r -> channelPage(r, "size", this::playlistChannel));
        on("GET", "thor/channels/program_guide", r -> channelPage(r, "page_size", this::scheduleChannel));
        on("GET", "thor/channels/(\\d+)/playlist", r -> playlist(chan(r.g[1])));
        on("GET", "channel_state/(\\d+)\\.json", this::channelState);
        on("GET", "thor/video/live", r -> {
            JsonArray a = new JsonArray();
            // One entry per channel: the showing playing at this moment.
            for (Channel c : chans.values()) a.add(scheduled(c, slot(c, now())));
            return a;
        });
        on("GET", "thor/video/top_tags", r -> topTags());
        on("GET", "thor/video/tags/([^/]+)", r -> videoList(v -> v.tags.contains(r.g[1])));
        on("GET", "thor/video/search", this::videoSearch);
        on("GET", "thor/video/(\\d+)", r -> event(video(r.g[1])));
        on("GET", "thor/chats/monikers", r -> monikers);
        on("GET", "thor/chats/(\\d+)", r -> {
            List<JsonObject> l = hangById(r.g[1]).chats;
            // The last 100 chats, oldest first; a hang with none gives an empty list.
            return o("results", list(l.subList(Math.max(0, l.size() - 100), l.size())));
        });
        on("POST", "thor/chats/(\\d+)", this::chat);
        on("GET", "thor/hang", r -> hangJson(hangById(r.q.get("hang_id"))));
        on("GET", "thor/hangs/hangstylelist", r -> styles);
        on("GET", "thor/hangs/get_hangs_list", this::hangsList);
        on("GET", "thor/hangs/hang_status", this::hangStatus);
        on("GET", "thor/hangs/active_user_list", r ->
                o("ActiveUsers", usersJson(active(hangById(r.q.get("hang_id"))), r.me), "nextPageUrl", ""));
        on("GET", "thor/hangs/user_list", r -> {
            Hang h = hangById(r.q.get("hang_id"));
            // Lobbies keep no member list, so their users are the ones active in the last minute.
            return o("members", usersJson(h.lobby ? active(h) : h.members, r.me));
        });
        on("GET", "thor/hangs/request_remote", this::requestRemote);
        on("GET", "thor/hangs/release_remote", this::releaseRemote);
        on("PUT", "thor/hangs/remove_user_from_hang", this::removeFromHang);
        on("PUT", "thor/hangs/delete_hang", r -> {
            Hang h = owned(r, hangById(r.s("hang_id")));
            if (h.lobby) throw fail(403, "Channel hangs can't be deleted.");
            h.deleted = true;
            return o("detail", "Deleted.");
        });
        on("PUT", "thor/hangs/rally", this::rally);
        on("PUT", "thor/hangs/invite_user_to_hang", this::inviteToHang);
        on("PUT", "thor/hangs/join_hang", this::join);
        on("PUT", "thor/hangs/leave_hang", r -> {
            // Without hang_id the caller's current hang is left.
            leave(me(r), r.s("hang_id") == null ? r.me.hang : num(r.s("hang_id")));
            return o("detail", "Left.");
        });
        on("PUT", "thor/hangs/create_hang", this::createHang);
        on("PUT", "thor/hangs/update_hang", this::updateHang);
        on("PUT", "thor/hangs/player_sync/(\\d+)", this::playerSync);
        on("GET", "thor/points/(\\d+)", this::pointsPage);
        on("GET", "thor/catalog", r -> catalog());
        on("POST", "thor/catalog/redeem", this::redeem);
        on("POST", "thor/currency/cash_out_request", this::cashOut);
        on("GET", "thor/achievements/([^/]+)", r -> achievements(find(r.g[1])));
        on("GET", "thor/leaderboard/alltime/global", r -> board(r, false, false));
        on("GET", "thor/leaderboard/alltime/friends", r -> board(r, false, true));
        on("GET", "thor/loki/leaderboard/weekly/global", r -> board(r, true, false));
        on("GET", "thor/loki/leaderboard/weekly/friends", r -> board(r, true, true));
        on("POST", "thor/ticket/validate", this::validateTicket);
        on("POST", "htstats", r -> {
            // Needs an Authorization header, and a Token header must name a live session or auth()
            // fails; only the latest 1000 bodies are kept, the oldest dropped first.
            if (r.h.getFirst("Authorization") == null) throw fail(401, "Authentication credentials were not provided.");
            auth(r.h.getFirst("Authorization"));
            stats.add(r.b);
            if (stats.size() > 1000) stats.remove(0);
            return o();
        });
        on("GET", "img/(\\w+)\\.png", r -> new Res(200, png(r.g[1]), "image/png"));
        // The trailing number is avatarV, which each upload raises, so every upload gets a new
        // URL; its value is not checked here.
        on("GET", "avatar/(\\d+)/\\d+", r -> new Res(200, find(r.g[1]).avatar, "image/*"));
        on("GET", "page/([\\w-]+)", r -> new Res(200, ("<html><body><h1>Hangtime</h1><p>" + r.g[1]
                + "</p></body></html>").getBytes("UTF-8"), "text/html"));
    }

    @Override
    protected User auth(String header) {
        // Returns null, an anonymous request, when the header is missing or not of the form "Token
        // <key>"; a Token header with an unknown key fails with 401.
        if (header == null || !header.startsWith("Token ")) return null;
        Integer id = sessions.get(header.substring(6).trim());
        if (id == null) throw fail(401, "Invalid token.");
        User u = users.get(id);
        // Every authenticated request counts as activity for the online status in userJson.
        u.seen = now();
        return u;
    }

    @Override
    protected void checkVersion(String accept) {
        // Reads the version parameter of the Accept header; with no minimum set or no version
        // sent, every request passes.
        String min = minAppVersion, v = param(accept, "version");
        if (min != null && v != null && compareVersions(v, min) < 0) throw fail(424, "Please update the app.");
    }

    // ---- phone and auth ------------------------------------------------------------------------

    private Object sendCode(Req r) {
        String phone = r.s("phone_number");
        // Accepts a plus sign and 8 to 15 digits.
        if (phone == null || !phone.matches("\\+\\d{8,15}")) throw fail(400, "Invalid phone number.");
        // Numbers of this pattern fail with 417 before any code is made or counted.
        if (phone.matches("\\+1\\d{3}55501\\d\\d")) throw fail(417, "SMS could not be sent to this number.");
        Code c = codes.get(phone);
        // A phone's send count lives in a window opened by its first send; after 60 minutes a
        // fresh record starts the count again.
        if (c == null || now() - c.first > 60 * MIN) {
            c = new Code();
            c.first = now();
            codes.put(phone, c);
        }
        // The count rises before the check, so the sixth send in a window and every later one fail
        // with 412; e.g. sends at minutes 0, 5, 10, 15 and 20 pass and the one at 25 fails.
        if (++c.sent > 5) throw fail(412, "Too many attempts. Try again later.");
        // A new code replaces the old one and clears the guess count, so only the latest code
        // works.
        c.code = String.format("%04d", RANDOM.nextInt(10000));
        c.tries = 0;
        System.out.println("[sms] " + phone + " code " + c.code);
        lastSms = c.code;
        return o("detail", "Code sent.");
    }

    private Object checkCode(Req r) {
        String phone = r.s("phone_number"), code = r.s("code");
        if (phone == null || code == null) throw fail(400, "Phone number and code are required.");
        Code c = codes.get(phone);
        if (c == null || c.code == null) throw fail(400, "No code was sent to this number.");
        // Five wrong guesses lock the code until sendCode issues a new one, which resets tries.
        if (c.tries >= 5) throw fail(412, "Too many attempts. Request a new code.");
        if (!c.code.equals(code)) {
            c.tries++;
            throw fail(406, "Wrong code.");
        }
        // Dropped on success, so a code works once and the send window starts over.
        codes.remove(phone);
        User owner = byPhone(phone);
        // A signed-in caller binds the number to their own account unless another account holds
        // it.
        if (r.me != null) {
            if (owner != null && owner != r.me) throw fail(409, "This number belongs to another account.");
            r.me.phone = phone;
            r.me.verified = true;
            return o("key", session(r.me), "user", userJson(r.me, r.me));
        }
        if (owner != null) {
            owner.verified = true;
            return o("key", session(owner), "user", userJson(owner, owner));
        }
        // An unknown number gets the first 12 hex digits of a fresh token, kept per phone; a later
        // check for the same phone replaces it.
        String temp = token().substring(0, 12);
        tempCodes.put(phone, temp);
        return new Res(201, o("temp_code", temp));
    }

    private Object phoneRegister(Req r) {
        String phone = r.s("phone_number"), temp = r.s("temp_code"), name = r.s("username");
        if (phone == null || temp == null) throw fail(403, "Verify your phone number first.");
        // The temp code must be the one issued for this same phone.
        if (!temp.equals(tempCodes.get(phone))) throw fail(406, "Verification does not match this number.");
        if (name == null || !name.matches("[A-Za-z0-9_.]{3,30}") || byName(name) != null)
            throw fail(400, o("username", arr("This username is taken or not valid.")));
        // Consumed only after the username passes, so a rejected name can be retried with the same
        // temp code.
        tempCodes.remove(phone);
        // Having a phone, the new user starts verified, with no password.
        User u = newUser(name, phone, null);
        return new Res(201, o("key", session(u), "user", userJson(u, u)));
    }

    private Object phoneLogin(Req r) {
        User u = byName(r.s("username"));
        // Accounts without a password, made by phone or Facebook sign-up, can't log in this way.
        if (u == null || u.pass == null || !u.pass.equals(r.s("password")))
            throw fail(400, o("non_field_errors", arr("Unable to log in with provided credentials.")));
        String phone = r.s("phone_number");
        if (phone != null) {
            User owner = byPhone(phone);
            // Attaching a phone needs a temp code from checkCode for that number, and the code is
            // used up here.
            if (tempCodes.remove(phone) == null) throw fail(400, "Verify your phone number first.");
            if (owner != null && owner != u) throw fail(409, "This number belongs to another account.");
            u.phone = phone;
            u.verified = true;
        }
        return o("key", session(u), "user", userJson(u, u));
    }

    private Object facebook(Req r) {
        String t = r.s("access_token");
        // Only tokens of the form fbtoken-<digits> pass; the digits after the eight-character
        // prefix are the Facebook id, e.g. fbtoken-100004 gives 100004, which seed() gives to user
        // 4.
        if (t == null || !t.matches("fbtoken-\\d+"))
            throw fail(400, o("non_field_errors", arr("Invalid Facebook access token.")));
        String fb = t.substring(8);
        for (User u : users.values()) if (fb.equals(u.fb)) return o("key", session(u), "user", userJson(u, u));
        // A new Facebook user is named by their own id; updateUser refuses all-digit names and
        // find() reads all-digit strings as ids, so such names can't clash with chosen ones.
        User u = newUser(null, null, null);
        u.name = s(u.id);
        u.fb = fb;
        u.full = "Facebook user " + fb;
        return new Res(201, o("key", session(u), "user", userJson(u, u)));
    }

    private Object login(Req r) {
        // Email wins over username when both are sent; both look-ups ignore case.
        User u = r.s("email") != null ? byEmail(r.s("email")) : byName(r.s("username"));
        if (u == null || u.pass == null || !u.pass.equals(r.s("password")))
            throw fail(400, o("non_field_errors", arr("Unable to log in with provided credentials.")));
        return o("key", session(u), "user", userJson(u, u));
    }

    private Object register(Req r) {
        String name = r.s("username"), email = r.s("email"), p1 = r.s("password1");
        JsonObject e = o();
        // All three fields are checked and every failing field is reported together in one 400.
        if (name == null || !name.matches("[A-Za-z0-9_.]{3,30}") || byName(name) != null)
            e.add("username", arr("A user with that username already exists."));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.\\w+") || byEmail(email) != null)
            e.add("email", arr("A user is already registered with this e-mail address."));
        if (p1 == null || p1.length() < 8 || !p1.equals(r.s("password2")))
            e.add("password", arr("This password is too short. It must contain at least 8 characters."));
        if (e.entrySet().size() > 0) throw fail(400, e);
        // Signed up without a phone, the user starts unverified and must pass checkCode before
        // join lets them in.
        User u = newUser(name, null, p1);
        u.email = email;
        return new Res(201, o("key", session(u), "user", userJson(u, u)));
    }

    private Object changePassword(Req r) {
        User me = me(r);
        // A user with no password yet, such as a phone or Facebook sign-up, can set one without
        // the old one.
        if (me.pass != null && !me.pass.equals(r.s("old_password")))
            throw fail(400, o("old_password", arr("Your old password was entered incorrectly.")));
        String p = r.s("new_password1");
        if (p == null || p.length() < 8 || !p.equals(r.s("new_password2")))
            throw fail(400, o("new_password2", arr("The two password fields didn't match.")));
        me.pass = p;
        return o("detail", "New password has been saved.");
    }

    private Object action(Req r) {
        User me = me(r);
        if (!"onboard".equals(r.s("action"))) throw fail(400, "Unknown action.");
        // Only the first onboard awards 100 points; later calls reply 0 and change nothing.
        int points = me.onboarded ? 0 : 100;
        if (!me.onboarded) txn(me, points, "Finished onboarding", "onboard");
        me.onboarded = true;
        return o("points_awarded", points);
    }

    private Object deviceAdd(Req r) {
        User me = me(r);
        String t = r.s("token");
        if (t == null) throw fail(400, "Token required.");
        // put stores the token for this user before the check: a token this user already had gives
        // 409, while one held by another user moves to this user and succeeds.
        if (Integer.valueOf(me.id).equals(devices.put(t, me.id))) throw fail(409, "Device already registered.");
        return o("detail", "Device registered.");
    }

    // ---- users and friends ---------------------------------------------------------------------

    private Object search(Req r) {
        // Case-insensitive substring of the username; with no contains parameter every name
        // matches.
        String q = r.q.containsKey("contains") ? r.q.get("contains").toLowerCase() : "";
        List<Integer> found = new ArrayList<>();
        for (User u : users.values())
            if (!u.system && u.name.toLowerCase().contains(q) && (r.me == null || u != r.me)) found.add(u.id);
        int page = r.i("page", 1), size = r.i("size", 25);
        return o("count", found.size(), "next", next("thor/users/search/", page, size, found.size()),
                "previous", page > 1 ? "page=" + (page - 1) : null, "results", usersJson(slice(found, page, size), r.me));
    }

    private Object socialSearch(Req r) {
        User me = me(r);
        JsonArray a = new JsonArray();
        // Only callers linked to Facebook get results: other Facebook users who are not yet their
        // friends.
        if (me.fb != null) for (User u : users.values())
            if (u.fb != null && u != me && !me.friends.contains(u.id))
                a.add(o("facebook_id", u.fb, "name", u.full != null ? u.full : u.name, "user", userJson(u, me)));
        return o("count", a.size(), "next", null, "results", a);
    }

    private Object updateUser(Req r) {
        User me = self(r, r.g[1]);
        String name = r.s("username"), email = r.s("email");
        JsonObject e = o();
        // Changing just the case of one's own name passes; a name held by another account or made
        // only of digits fails with 409, ahead of the format check.
        if (name != null && !name.equalsIgnoreCase(me.name) && (byName(name) != null || name.matches("\\d+")))
            e.add("username", arr("This username is taken."));
        if (email != null && byEmail(email) != null && byEmail(email) != me)
            e.add("email", arr("This email is already in use."));
        if (e.entrySet().size() > 0) throw fail(409, e);
        if (name != null && !name.matches("[A-Za-z0-9_.]{3,30}")) throw fail(400, o("username", arr("Not a valid username.")));
        if (name != null) me.name = name;
        if (email != null) me.email = email;
        // Each key in notification_settings overwrites the stored flag; keys not sent keep their
        // values.
        if (r.b.get("notification_settings") instanceof JsonObject)
            for (Map.Entry<String, JsonElement> en : r.b.getAsJsonObject("notification_settings").entrySet())
                me.settings.add(en.getKey(), en.getValue());
        return userJson(me, me);
    }

    private Object avatar(Req r) throws java.io.IOException {
        User me = me(r);
        byte[] data = multipartFile(r);
        if (data == null || data.length == 0) throw fail(400, "No file.");
        me.avatar = data;
        // Raising avatarV changes the avatar URL, so every upload gets a new one.
        me.avatarV++;
        return o("profile_image", avatarUrl(me));
    }

    private Object friendRequest(Req r) {
        User me = me(r);
        // The sender field must be the caller's own id.
        if (!s(me.id).equals(r.s("sender"))) throw fail(403, "You can only send requests as yourself.");
        User to = users.get(num(r.s("recipient")));
        if (to == null || to == me) throw fail(404, "User not found.");
        if (me.friends.contains(to.id)) throw fail(409, "You are already friends.");
        // A pending request in either direction blocks a new one.
        if (pending(me, to) != null) throw fail(409, "A friend request is already pending.");
        FriendRequest f = new FriendRequest();
        f.id = ++seq;
        f.from = me.id;
        f.to = to.id;
        requests.put(f.id, f);
        // The recipient gets a friend_request notice linked to the request through fr.
        note(to, "friend_request", me.name + " sent you a friend request", me, null).fr = f.id;
        return new Res(201, frJson(f));
    }

    private Object answerRequest(Req r) {
        FriendRequest f = requests.get(num(r.g[1]));
        if (f == null) throw fail(404, "Friend request not found.");
        if (f.to != me(r).id) throw fail(403, "Only the recipient can answer.");
        if (!f.status.equals("Pending")) throw fail(409, "Already answered.");
        // The path ends in accept or reject; only accept makes the friendship and notifies the
        // sender.
        f.status = r.g[2].equals("accept") ? "Accepted" : "Rejected";
        if (f.status.equals("Accepted")) {
            befriend(users.get(f.from), r.me);
            note(users.get(f.from), "friend_accepted", r.me.name + " accepted your friend request", r.me, null).fr = f.id;
        }
        return frJson(f);
    }

    private Object notificationsPage(Req r) {
        // Newest first, since notesOf puts each later notice in front.
        List<Notice> l = notesOf(self(r, r.g[1]));
        int page = r.i("page", 1), size = r.i("size", 25);
        JsonArray a = new JsonArray();
        for (Notice n : slice(l, page, size)) a.add(noteJson(n));
        return o("count", l.size(), "results", a, "next", next("thor/notifications/" + r.g[1] + "/", page, size, l.size()));
    }

    private Object referralHistory(Req r) {
        User me = me(r);
        JsonArray done = new JsonArray(), wait = new JsonArray();
        // Users who entered the caller's name as their referral code; those not yet phone-verified
        // are listed as pending.
        for (User u : users.values())
            if (Integer.valueOf(me.id).equals(u.referrer))
                (u.verified ? done : wait).add(o("user_id", s(u.id), "user_image", avatarUrl(u), "username", u.name));
        return o("num_of_referred_users", done.size(), "referred_users", done, "num_pending", wait.size(), "pending_users", wait);
    }

    private Object referral(Req r) {
        User me = me(r);
        String code = r.s("referral");
        if (code == null || code.trim().isEmpty()) throw fail(400, "Enter a referral code.");
        // The code is another user's name, matched ignoring case and surrounding spaces.
        User from = byName(code.trim());
        if (from == null || from.system) throw fail(400, "This code doesn't exist.");
        if (me.referrer != null) throw fail(409, "You already used a referral code.");
        if (from == me) throw fail(406, "You can't use your own code.");
        me.referrer = from.id;
        // The referrer earns 500 points and the caller 250, and each gains one skip.
        txn(from, 500, "Referral: " + me.name + " joined", "referral");
        txn(me, 250, "Referral bonus", "referral");
        from.skips++;
        me.skips++;
        return o("detail", "Referral accepted.");
    }

    // ---- channels and video ----------------------------------------------------------------

    interface Render { JsonObject of(Channel c); }
    interface Test { boolean ok(Video v); }

    private Object channelPage(Req r, String sizeKey, Render render) {
        List<Channel> l = new ArrayList<>();
        // An optional channel parameter narrows the list to that one channel id.
        for (Channel c : chans.values()) if (r.q.get("channel") == null || s(c.id).equals(r.q.get("channel"))) l.add(c);
        int page = r.i("page", 1), size = r.i(sizeKey, 20);
        JsonArray a = new JsonArray();
        for (Channel c : slice(l, page, size)) a.add(render.of(c));
        return o("results", a, "next", next(r.path + "/", page, size, l.size()),
                "previous", page > 1 ? "page=" + (page - 1) : null, "count", l.size());
    }

    /**
     * Finds the showing in progress at time t: a channel loops its videos in list order, cycle is
     * the loop length in ms, and loops begin at anchor - skip plus whole cycles. Example: three
     * 1800 s videos give a 5400000 ms cycle; with skip 0 and t = anchor + 6000000 the loop began
     * at anchor + 5400000 and the first video runs to anchor + 7200000, so it is returned.
     * floorDiv keeps times before the anchor in the right loop. A channel needs at least one video
     * of positive length, else the cycle is zero.
     */
    Slot slot(Channel c, long t) {
        long cycle = 0;
        for (Video v : c.videos) cycle += v.dur * 1000L;
        long at = anchor - c.skip + Math.floorDiv(t + c.skip - anchor, cycle) * cycle;
        for (Video v : c.videos) {
            Slot s = new Slot();
            s.v = v;
            s.start = at;
            s.end = at += v.dur * 1000L;
            // At exactly s.end the next video is returned, which lets slot(c, s.end) step to the
            // following showing.
            if (t < s.end) return s;
        }
        throw new IllegalStateException();
    }

    private List<Slot> upcoming(Channel c) {
        List<Slot> l = new ArrayList<>();
        // Twelve showings from the current one, each found by asking for the slot at the previous
        // one's end.
        for (Slot s = slot(c, now()); l.size() < 12; s = slot(c, s.end)) l.add(s);
        return l;
    }

    private JsonObject videoJson(Video v, Slot s) {
        JsonArray tags = new JsonArray();
        // Tag ids are the low 16 bits of the tag's hash, as in topTags, so a tag gets the same id
        // in both.
        for (String t : v.tags) tags.add(o("id", s(t.hashCode() & 0xffff), "name", t));
        return o("id", s(v.id), "title", v.title, "source_id", s(v.id), "content_type", "vod",
                "thumbnail", img("video" + v.id), "thumbnail_640x320", img("video" + v.id), "thumbnail_400x225", img("video" + v.id),
                "start_date", iso(s.start), "end_date", iso(s.end), "effective_video_start_time", iso(s.start),
                "stream_name", "main", "duration", s(v.dur), "description", v.desc, "tags", tags);
    }

    private JsonObject scheduled(Channel c, Slot s) {
        return o("video", videoJson(s.v, s), "scheduled", iso(s.start), "stream_name", "main",
                "channel", s(c.id), "timeWillPlay", iso(s.start));
    }

    private JsonObject channelSync(Channel c, Slot s) {
        return o("player_type", "welvanex", "media_server", media.replaceAll("^\\w+://|/$", ""), "content_id", s(s.v.id),
                "delivery_type", "vod", "scheduled", iso(s.start), "offset", s((now() - s.start) / 1000f),
                "player_state", "playing", "content_duration", s(s.v.dur), "playlist_mode", "server",
                "playlist_id", s(c.id), "content_title", s.v.title, "content_orientation", "landscape");
    }

    JsonObject channelJson(Channel c) {
        // n is the showing after the current one, used for next_show.
        Slot s = slot(c, now()), n = slot(c, s.end);
        Hang lobby = hangs.get(c.lobby);
        String b = img("brand" + c.id), bg = img("background" + c.id);
        return o("id", s(c.id), "title", c.title, "description", c.desc, "rank", c.id, "welvanex_user", s(lobby.owner),
                "brand", b, "brand_75x75", b, "brand_150x150", b, "background", bg, "background_720x1280", bg,
                "current", scheduled(c, s), "next_show", o("time", iso(n.start), "prize", n.v.prize),
                "player_sync", channelSync(c, s), "primary_color", c.color, "secondary_color", "#FFFFFF",
                "default_hang", o("permissions", lobby.perm, "description", lobby.desc, "number_of_members", s(active(lobby).size()),
                        "display_hang_host", "true", "name", lobby.name, "channel", c.id, "display_hang_name", "true",
                        "category", "featured", "owner", users.get(lobby.owner).name, "isFeatured", s(lobby.featured),
                        "id", s(lobby.id), "number_active", s(active(lobby).size()), "image", img("hang" + lobby.id)),
                "geo_block_slate", img("geoblock"));
    }

    private JsonObject playlistChannel(Channel c) {
        String b = img("brand" + c.id);
        return o("id", c.id, "title", c.title, "rank", c.id, "playlist", playlist(c), "brand", b, "brand_75x75", b, "brand_150x150", b);
    }

    private JsonArray playlist(Channel c) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (Slot s : upcoming(c))
            a.add(o("id", programId(c, s), "scheduled", iso(s.start), "status", i == 0 ? "playing" : "scheduled",
                    "order", i++, "video", videoJson(s.v, s)));
        return a;
    }

    private JsonObject scheduleChannel(Channel c) {
        JsonArray a = new JsonArray();
        for (Slot s : upcoming(c))
            a.add(o("id", programId(c, s), "program_name", s.v.title, "program_short_description", s.v.desc,
                    "program_info", s.v.desc, "start_datetime", date(s.start), "preshow_start_time", date(s.start),
                    "postshow_end_time", date(s.end), "duration", s.v.dur / 60, "prize", s.v.prize,
                    "program_image", img("video" + s.v.id), "display_program_name", true, "display_time", true,
                    "display_prize", s.v.prize != null, "display_program_short", true));
        String b = img("brand" + c.id);
        return o("channel_id", c.id, "title", c.title, "program_guide", a, "brand_75x75", b, "brand_150x150", b);
    }

    /**
     * Channel id times a million plus minutes from the anchor to the showing's start, e.g. channel
     * 2 at anchor + 90 minutes gives 2000090.
     */
    private int programId(Channel c, Slot s) { return c.id * 1000000 + (int) ((s.start - anchor) / MIN); }

    private Object channelState(Req r) {
        Channel c = chan(r.g[1]);
        return o("id", s(c.id), "timestamp", iso(now()), "current_video", scheduled(c, slot(c, now())),
                "occupancy", occupancy(c), "client_refresh_rate", 5);
    }

    private int occupancy(Channel c) {
        int n = 0;
        // Viewers active in the last minute across the channel's hangs that are not deleted.
        for (Hang h : hangs.values()) if (h.ch == c.id && !h.deleted) n += active(h).size();
        return n;
    }

    private Object topTags() {
        Map<String, Integer> n = new HashMap<>();
        for (Video v : videos.values()) for (String t : v.tags) n.merge(t, 1, Integer::sum);
        List<String> l = new ArrayList<>(n.keySet());
        // Most used tags first; ties come in HashMap order.
        l.sort((a, b) -> n.get(b) - n.get(a));
        JsonArray a = new JsonArray();
        for (String t : l) a.add(o("id", s(t.hashCode() & 0xffff), "name", t));
        return a;
    }

    private JsonArray videoList(Test test) {
        JsonArray a = new JsonArray();
        for (Video v : videos.values()) if (test.ok(v)) a.add(nextShowing(v));
        return a;
    }

    private JsonObject nextShowing(Video v) {
        Channel c = chans.get(v.ch);
        Slot s = slot(c, now());
        while (s.v != v) s = slot(c, s.end);
        return scheduled(c, s);
    }

    private Object videoSearch(Req r) {
        String q = r.q.containsKey("contains") ? r.q.get("contains").toLowerCase() : "";
        JsonArray all = videoList(v -> v.title.toLowerCase().contains(q));
        int page = r.i("page", 1), size = r.i("size", 25);
        JsonArray a = new JsonArray();
        // Pages over the full result in memory; a page past the end gives an empty results array.
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) a.add(all.get(i));
        return o("next", next("thor/video/search/", page, size, all.size()), "results", a);
    }

    JsonObject event(Video v) {
        // The media stand-in makes the Event, so its stream follows the video's start and length.
        long start = RECORDED + v.id * 3600000L;
        Channel c = chans.get(v.ch);
        // Needs setMedia to have run, since the Event body comes from the media server.
        JsonObject e = mediaServer.eventJson(s(v.id), start, v.dur);
        e.addProperty("title", v.title);
        e.add("channel", o("id", s(c.id), "name", c.title));
        e.addProperty("channel_id", s(c.id));
        e.addProperty("live_viewers", occupancy(c));
        return e;
    }

    private void tick() {
        synchronized (this) {
            for (Channel c : chans.values()) {
                Slot s = slot(c, now());
                // The first tick only records each channel's video; later ticks publish
                // new_current_video on channel-<id> when the id has changed.
                Integer was = lastVideo.put(c.id, s.v.id);
                if (was != null && was != s.v.id) pub("channel-" + c.id, o("new_current_video", scheduled(c, s)));
            }
        }
        // Publishes were queued under the lock; flush runs after it is released.
        flush();
    }

    // ---- hangs and chat ------------------------------------------------------------------------

    private Object hangsList(Req r) {
        // An optional channel_id narrows every category.
        Integer ch = r.q.get("channel_id") == null ? null : num(r.q.get("channel_id"));
        List<Integer> featured = new ArrayList<>(), member = new ArrayList<>(), mine = new ArrayList<>();
        for (Hang h : hangs.values()) {
            if (h.deleted || ch != null && h.ch != ch) continue;
            // Each hang lands in at most one category: featured first, then hangs the caller owns,
            // then hangs they belong to; anonymous callers see only featured ones.
            if (h.featured) featured.add(h.id);
            else if (r.me != null && h.owner == r.me.id) mine.add(h.id);
            else if (r.me != null && h.members.contains(r.me.id)) member.add(h.id);
        }
        String f = r.q.get("filter");
        JsonArray cats = new JsonArray();
        if (f == null || f.equals("featured_hangs")) cats.add(category("Featured", featured));
        if (f == null || f.equals("member_hangs")) cats.add(category("Member", member));
        if (f == null || f.equals("my_hangs")) cats.add(category("My hangs", mine));
        // Distinct users active in any hang in the last minute; calling active() also drops stale
        // entries.
        Set<Integer> online = new HashSet<>();
        for (Hang h : hangs.values()) online.addAll(active(h));
        return o("hang_category_list", cats, "total_users_in_app", online.size());
    }

    private JsonObject category(String name, List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(hangJson(hangs.get(id)));
        return o("category_name", name, "hangs", a);
    }

    JsonObject hangJson(Hang h) {
        JsonObject style = style(h.style), ch = channelJson(chans.get(h.ch));
        // A hang with its own player sync reports it in place of the channel's, so viewers follow
        // the remote holder.
        if (h.sync != null) ch.add("player_sync", h.sync);
        User owner = users.get(h.owner);
        return o("id", s(h.id), "owner", o("id", s(owner.id), "username", owner.name, "profile_image", avatarUrl(owner)),
                "occupants", usersJson(active(h), null), "is_public", h.perm.equals("Public"), "name", h.name,
                "category", h.lobby ? "channel" : "user", "permissions", h.perm, "display_hang_name", true,
                "display_hang_host", !h.lobby, "number_of_members", h.lobby ? active(h).size() : h.members.size(),
                "number_active", active(h).size(), "image", img("hang" + h.id), "description", h.desc,
                "polling_interval", "15", "is_featured", h.featured, "chat_name_color", style.get("name_color"),
                "verified_chat_name_color", "#FFD54F", "chat_msg_color", style.get("msg_color"),
                "verified_chat_msg_color", "#FFFFFF", "chat_font_size", 14, "hang_background", img("hangbg" + h.style),
                "style_id", h.style, "program_name", slot(chans.get(h.ch), now()).v.title, "channel", ch,
                "tv_remote_holder", holder(h), "current_server_time", iso(now()));
    }

    private Object join(Req r) {
        User me = me(r);
        String hid = r.s("hang_id"), cid = r.s("channel_id");
        if (hid == null) throw fail(400, "hang_id is required.");
        Channel target = cid == null ? null : chan(cid);
        Hang h;
        // hang_id 0 means a lobby: that of the channel named by channel_id, else of the channel of
        // the caller's current hang, else of the lowest channel id.
        if (hid.equals("0")) {
            Channel c = target != null ? target : me.hang != null && hangs.containsKey(me.hang)
                    ? chans.get(hangs.get(me.hang).ch) : chans.values().iterator().next();
            h = hangs.get(c.lobby);
        } else h = hangById(hid);
        // Lobbies are fixed to their channel, so asking a lobby for another channel moves the
        // caller to that channel's lobby instead of switching it.
        if (h.lobby && target != null && target.id != h.ch) h = hangs.get(target.lobby);
        // The hang is resolved first, so an unknown hang gives 404 before the 428 for an
        // unverified user.
        if (!me.verified) throw fail(428, "Verify your phone number first.");
        // Banned users never get in; a hang that is not public admits only members and the owner.
        if (h.banned.contains(me.id) || !h.perm.equals("Public") && !h.members.contains(me.id) && h.owner != me.id)
            throw fail(403, "You no longer have access to this hang.");
        // Only a user hang can still be switching here, since a lobby was swapped for the target's
        // lobby above.
        boolean switching = target != null && target.id != h.ch;
        if (switching && h.owner != me.id && h.holder != me.id)
            throw fail(412, "Only the host or the remote holder can change the channel.");
        Channel c = switching ? target : chans.get(h.ch);
        // Without a ticket for that channel the caller gets 202 and the ticket page URL, and
        // nothing else changes.
        if (c.ticket && !me.tickets.contains(c.id))
            return new Res(202, o("channel_id", c.id, "ticket_url", url() + "page/tickets-" + c.id));
        // A user is active in one hang at a time; the old one is left first, which frees its
        // remote if held.
        if (me.hang != null && me.hang != h.id) leave(me, me.hang);
        // Switching drops any manual sync and sends viewers on hang-<id> the new channel's player
        // state.
        if (switching) {
            h.ch = c.id;
            h.sync = null;
            pub("hang-" + h.id, o("player_sync", channelSync(c, slot(c, now()))));
        }
        if (!h.lobby) h.members.add(me.id);
        h.active.put(me.id, now());
        // Records the video now playing, which hangStatus compares against to tell the client the
        // video changed.
        h.seenVideo.put(me.id, slot(c, now()).v.id);
        me.hang = h.id;
        award(me, "Joiner");
        return hangJson(h);
    }

    private void leave(User me, Integer hangId) {
        Hang h = hangId == null ? null : hangs.get(hangId);
        if (h != null) {
            h.active.remove(me.id);
            if (h.holder == me.id) h.holder = 0;
        }
        // Clears the current hang only when it is the one being left.
        if (hangId != null && hangId.equals(me.hang)) me.hang = null;
    }

    private Object hangStatus(Req r) {
        User me = me(r);
        Hang h = hangById(r.q.get("hang_id"));
        if (h.banned.contains(me.id)) throw fail(403, "You were removed from this hang.");
        // Each poll is a heartbeat that keeps the caller active for another minute.
        h.active.put(me.id, now());
        me.hang = h.id;
        Channel c = chans.get(h.ch);
        Slot s = slot(c, now());
        Integer seen = h.seenVideo.get(me.id);
        String cid = r.q.get("channel_id");
        // With no manual sync, answers 202 when the channel has moved on since this user joined or
        // the client names another channel; seenVideo is only set by join, so the 202 repeats
        // until the client joins again.
        if (h.sync == null && (seen != null && seen != s.v.id || cid != null && !cid.equals(s(h.ch))))
            return new Res(202, o("detail", "The video changed."));
        return o("number_active", s(active(h).size()), "channel_id", s(h.ch), "current_server_time", iso(now()),
                "player_sync", h.sync != null ? h.sync : channelSync(c, s), "tv_remote_holder", holder(h));
    }

    private Object requestRemote(Req r) {
        User me = me(r);
        Hang h = hangById(r.q.get("hang_id"));
        // The host may take the remote from whoever holds it.
        if (h.holder == 0 || h.owner == me.id || !active(h).contains(h.holder)) h.holder = me.id;
        // The remote moves only when nobody holds it, the caller is the host, or the holder has
        // been idle over a minute; a refused request just returns the current holder.
        return o("tv_remote_holder", holder(h));
    }

    private Object releaseRemote(Req r) {
        User me = me(r);
        Hang h = hangById(r.q.get("hang_id"));
        // Only the holder can release; anyone else gets 203 with the holder unchanged.
        if (h.holder != me.id) return new Res(203, o("tv_remote_holder", holder(h)));
        h.holder = 0;
        return o("tv_remote_holder", holder(h));
    }

    private Object removeFromHang(Req r) {
        User me = me(r);
        Hang h = hangById(r.s("hang_id"));
        User u = byName(r.s("user_name"));
        if (u == null) throw fail(404, "User not found.");
        // A user may remove themselves, except the host; removing anyone else needs the host and
        // also bans them until invited again.
        if (u == me && h.owner == me.id) throw fail(403, "The host can't leave their own hang.");
        if (u != me) owned(r, h).banned.add(u.id);
        h.members.remove(u.id);
        h.active.remove(u.id);
        if (h.holder == u.id) h.holder = 0;
        return o("detail", "Removed.");
    }

    private Object rally(Req r) {
        User me = me(r);
        Hang h = hangById(r.s("hang_id"));
        if (me.moderated) throw fail(403, "You are moderated.");
        String msg = r.s("message");
        if (msg == null || msg.isEmpty()) throw fail(400, "Message required.");
        // Every member but the sender gets an invite notice with the message; lobbies have no
        // members, so a lobby rally reaches no one.
        for (int id : h.members) if (id != me.id) note(users.get(id), "invited to hang", msg, me, h);
        return o("detail", "Rally announced.");
    }

    private Object inviteToHang(Req r) {
        User me = me(r);
        Hang h = hangs.get(num(r.s("hang_id")));
        if (h == null || h.deleted) throw fail(401, "Hang not found.");
        User u = byName(r.s("user_name"));
        if (u == null) throw fail(402, "User not found.");
        invite(me, h, u, "Join " + h.name);
        return o("detail", "Invite sent.");
    }

    private void invite(User me, Hang h, User u, String text) {
        // Anyone may invite to a public hang, only the host to any other. An invite adds the user
        // to a user hang's members and lifts a ban.
        if (!h.perm.equals("Public") && h.owner != me.id) throw fail(403, "Only the host can invite.");
        if (!h.lobby) h.members.add(u.id);
        h.banned.remove(u.id);
        note(u, "invited to hang", text, me, h);
    }

    private Object createHang(Req r) {
        User me = me(r);
        String name = checkName(r.s("name"), null);
        Hang h = new Hang();
        h.id = ++seq;
        h.name = name;
        h.owner = me.id;
        // Without channel_id the hang plays the lowest-id channel.
        h.ch = r.s("channel_id") == null ? chans.keySet().iterator().next() : chan(r.s("channel_id")).id;
        h.members.add(me.id);
        hangs.put(h.id, h);
        award(me, "Hang Host");
        return hangJson(h);
    }

    private Object updateHang(Req r) {
        Hang h = owned(r, hangById(r.s("hang_id")));
        if (r.s("name") != null) h.name = checkName(r.s("name"), h);
        if (r.s("description") != null) h.desc = r.s("description");
        if (r.s("style_id") != null) {
            // style_id must be one of the seeded styles.
            if (style(r.s("style_id")) == null) throw fail(400, "Unknown style.");
            h.style = r.s("style_id");
        }
        return hangJson(h);
    }

    private String checkName(String name, Hang self) {
        // The length limit counts the name before trimming; a name of only spaces fails here.
        if (name == null || name.trim().isEmpty() || name.length() > 30) throw fail(400, "Name must be 1 to 30 characters.");
        // Splitting on non-word characters checks whole words, so "Idiot Club" fails while
        // "Idiots" passes.
        for (String w : name.toLowerCase().split("\\W+")) if (RUDE.contains(w)) throw fail(406, "Please choose another name.");
        // Names are unique ignoring case among hangs not deleted; on update the hang's own name
        // doesn't count.
        for (Hang h : hangs.values())
            if (!h.deleted && h != self && h.name.equalsIgnoreCase(name.trim())) throw fail(409, "A hang with this name exists.");
        return name.trim();
    }

    private Object playerSync(Req r) {
        User me = me(r);
        Hang h = hangById(r.g[1]);
        // Anyone may sync while the remote is free; otherwise only the holder or the host.
        if (h.holder != me.id && h.owner != me.id && h.holder != 0) throw fail(403, "You don't hold the remote.");
        JsonObject sync = o();
        // The whole body becomes the sync, replacing any earlier one, and is pushed on hang-<id>.
        for (Map.Entry<String, JsonElement> e : r.b.entrySet()) sync.add(e.getKey(), e.getValue());
        h.sync = sync;
        pub("hang-" + h.id, o("player_sync", sync));
        return o("detail", "Synced.");
    }

    private Object chat(Req r) {
        User me = me(r);
        Hang h = hangById(r.g[1]);
        if (me.moderated) throw fail(403, "You are moderated.");
        String msg = r.s("message");
        if (msg == null || msg.trim().isEmpty()) throw fail(400, "Message required.");
        // Chat ids come from seq like every runtime id; the sender is rendered with no viewer, so
        // its friend fields read false.
        JsonObject c = o("id", s(++seq), "message", msg, "time", iso(now()), "user", userJson(me, null),
                "client_send_id", r.s("client_send_id"), "status", 0, "expired", false);
        h.chats.add(c);
        award(me, "Chatterbox");
        pub("hang-" + h.id, o("chat", c));
        return o("chat", c);
    }

    // ---- points, rewards, tickets ------------------------------------------------------------

    private Object pointsPage(Req r) {
        User me = self(r, r.g[1]);
        List<Object[]> l = new ArrayList<>(me.points);
        // Newest first, by the time in the first slot of each row.
        l.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        int page = r.i("page", 1), size = r.i("page_size", 10);
        JsonArray a = new JsonArray();
        for (Object[] p : slice(l, page, size))
            a.add(o("created_datetime", date((Long) p[0]), "name", p[1], "points_balance_delta", p[2], "event_type", p[3]));
        long[] pts = points(me, 0);
        // next_page stays true while rows remain after this page, e.g. 12 rows with page_size 10
        // give true on page 1 and false on page 2.
        return o("next_page", page * size < l.size(), "page", page, "results", a,
                "self", o("points_available", pts[0], "points_earned", pts[1]));
    }

    private JsonArray catalog() {
        Map<String, JsonArray> cats = new LinkedHashMap<>();
        // Groups rewards by category in id order, so categories appear in the order of their first
        // reward.
        for (JsonObject w : rewards.values()) cats.computeIfAbsent(w.get("category").getAsString(), k -> new JsonArray()).add(w);
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : cats.entrySet()) a.add(o("category", e.getKey(), "items", e.getValue()));
        return a;
    }

    private Object redeem(Req r) {
        User me = me(r);
        // quantity defaults to 1; an item_id of 0 or a quantity below 1 is refused.
        int id = r.b.has("item_id") ? r.b.get("item_id").getAsInt() : 0, qty = r.b.has("quantity") ? r.b.get("quantity").getAsInt() : 1;
        if (id == 0 || qty < 1) throw fail(400, "item_id is required.");
        JsonObject w = rewards.get(id);
        if (w == null) throw fail(406, "This item is not available.");
        String method = w.get("delivery_method").getAsString(), email = r.s("email"), address = r.s("address");
        // Postal items need an address; email and PayPal items an email containing @.
        if (method.equals("snail_mail") && (address == null || address.trim().isEmpty())) throw fail(400, o("address", arr("Address required.")));
        if ((method.equals("email") || method.equals("paypal")) && (email == null || !email.contains("@")))
            throw fail(400, o("email", arr("Enter a valid email address.")));
        // Example: three sticker packs at 300 cost 900; the check uses available points, which
        // past redemptions have already lowered.
        long cost = w.get("points_cost").getAsLong() * qty;
        if (points(me, 0)[0] < cost) throw fail(412, "Not enough points.");
        txn(me, -cost, "Redeemed " + w.get("display_name").getAsString(), "redemption");
        // Instant items are skips, one per unit.
        if (method.equals("instant")) me.skips += qty;
        JsonObject red = o("id", ++seq, "user", s(me.id), "item_id", id, "quantity", qty, "address", address, "email", email,
                "status", method.equals("instant") ? "delivered" : "pending", "created", iso(now()));
        redemptions.add(red);
        award(me, "Big Spender");
        return new Res(201, red);
    }

    private Object cashOut(Req r) {
        User me = me(r);
        String email = r.s("payment_email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.\\w+"))
            throw fail(400, o("payment_email", arr("Enter a valid email address.")));
        // Nothing here clears cashout, so every later request fails with 409.
        if (me.cashout) throw fail(409, "A cash out request is already pending.");
        me.cashout = true;
        cashouts.add(o("user_id", s(me.id), "payment_email", email, "created", iso(now())));
        return o("detail", "Cash out requested.");
    }

    private JsonArray achievements(User u) {
        JsonArray a = new JsonArray();
        for (String[] d : ACH) {
            // Image keys lowercase the name and turn spaces into underscores, e.g. First Friend
            // gives ach_first_friend.
            String k = d[0].toLowerCase().replace(' ', '_');
            Long t = u.ach.get(d[0]);
            a.add(o("name", d[0], "description", d[1], "completed_graphic", img("ach_" + k), "incompleted_graphic", img("ach_" + k + "_off"),
                    "completed_graphic_thumbnail", img("ach_" + k), "incompleted_graphic_thumbnail", img("ach_" + k + "_off"),
                    "completed_date", t == null ? null : iso(t)));
        }
        return a;
    }

    private Object board(Req r, boolean weekly, boolean friends) {
        User me = me(r);
        // Weekly boards count points earned in the last seven days; friends boards cover the
        // caller and their friends.
        List<JsonObject> rows = rows(weekly ? now() - 7 * DAY : 0, friends ? me : null);
        JsonObject self = null;
        // self stays null only for a caller left off the board, which only the system user is.
        for (JsonObject row : rows) if (row.get("user_id").getAsString().equals(s(me.id))) self = row;
        int page = r.i("page", 1), size = r.i("page_size", 10);
        return o("next_page", page * size < rows.size(), "count", rows.size(), "self", self, "results", list(slice(rows, page, size)));
    }

    private List<JsonObject> rows(long since, User friendsOf) {
        List<User> l = new ArrayList<>();
        for (User u : users.values())
            if (!u.system && (friendsOf == null || u == friendsOf || friendsOf.friends.contains(u.id))) l.add(u);
        // Ranks by points earned since the cut-off; List.sort is stable, so ties keep ascending
        // user id.
        l.sort((a, b) -> Long.compare(points(b, since)[1], points(a, since)[1]));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : l)
            rows.add(o("user_id", s(u.id), "username", u.name, "profile_image", avatarUrl(u), "total_points",
                    s(points(u, since)[1]), "achievement_level", level(u), "position", s(rows.size() + 1)));
        return rows;
    }

    private Object validateTicket(Req r) {
        User me = me(r);
        String[] t = tickets.get(r.s("token"));
        String email = r.s("email");
        // The code must exist and belong to this same channel.
        if (t == null || !t[0].equals(r.s("channel_id"))) throw fail(406, "This ticket code is not valid.");
        // A ticket issued with an email needs that email, ignoring case; one issued without
        // accepts any valid address.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.\\w+") || t[1] != null && !t[1].equalsIgnoreCase(email))
            throw fail(412, "This email does not match the ticket.");
        Integer used = ticketUsedBy.get(r.s("token"));
        // The first user to validate a code owns it; that user may validate it again.
        if (used != null && used != me.id) throw fail(409, "This ticket was already used.");
        ticketUsedBy.put(r.s("token"), me.id);
        me.tickets.add(num(t[0]));
        return o("detail", "Ticket accepted.");
    }

    private JsonObject appInfo() {
        return o("name", "Hangtime", "referral_image", img("referral"), "default_hang_chat_name_color", "#80DEEA",
                "default_hang_verified_chat_name_color", "#FFD54F", "default_hang_chat_msg_color", "#FFFFFF",
                "default_hang_verified_chat_msg_color", "#FFFFFF", "default_hang_chat_font_size", 14,
                "default_hang_background", img("hangbg1"), "default_hang_tile", img("tile1"), "youtube_enabled", youtubeEnabled,
                "app_menu", arr(o("label", "Help", "url", url() + "page/help"), o("label", "Rules", "url", url() + "page/rules")));
    }

    // ---- model helpers -------------------------------------------------------------------------

    private User newUser(String name, String phone, String pass) {
        // Every new user gets the Welcome achievement and its 50 points; a phone makes them
        // verified.
        User u = new User();
        u.id = ++seq;
        u.name = name;
        u.phone = phone;
        u.verified = phone != null;
        u.pass = pass;
        users.put(u.id, u);
        award(u, "Welcome");
        return u;
    }

    private String session(User u) {
        // Each sign-in adds a new 40-hex-digit session; older sessions of the user stay valid.
        String key = token();
        sessions.put(key, u.id);
        u.seen = now();
        return key;
    }

    private static String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 40; i++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return b.toString();
    }

    private User me(Req r) {
        if (r.me == null) throw fail(401, "Authentication credentials were not provided.");
        return r.me;
    }

    private User self(Req r, String id) {
        User u = find(id);
        // The path id must be the caller, otherwise 403; find runs first, so an unknown id gives
        // 404.
        if (u != me(r)) throw fail(403, "You can only see your own data.");
        return u;
    }

    private Hang owned(Req r, Hang h) {
        if (h.owner != me(r).id) throw fail(403, "Only the host can do this.");
        return h;
    }

    private User find(String idOrName) {
        // All-digit strings are ids and anything else a username, matched ignoring case.
        User u = idOrName == null ? null : idOrName.matches("\\d+") ? users.get(num(idOrName)) : byName(idOrName);
        if (u == null) throw fail(404, "User not found.");
        return u;
    }

    private Hang hangById(String id) {
        // Deleted hangs look missing to every route that uses this.
        Hang h = id == null || !id.matches("\\d+") ? null : hangs.get(num(id));
        if (h == null || h.deleted) throw fail(404, "Hang not found.");
        return h;
    }

    private Channel chan(String id) {
        Channel c = id == null || !id.matches("\\d+") ? null : chans.get(num(id));
        if (c == null) throw fail(404, "Channel not found.");
        return c;
    }

    private Video video(String id) {
        Video v = videos.get(num(id));
        if (v == null) throw fail(404, "Video not found.");
        return v;
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.name != null && u.name.equalsIgnoreCase(name)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private FriendRequest pending(User a, User b) {
        for (FriendRequest f : requests.values())
            if (f.status.equals("Pending") && (f.from == a.id && f.to == b.id || f.from == b.id && f.to == a.id)) return f;
        return null;
    }

    private void befriend(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        groups(a, b, true);
        award(a, "First Friend");
        award(b, "First Friend");
    }

    private List<Integer> active(Hang h) {
        // Drops users silent for over a minute before listing, so this both reads and prunes
        // presence; ids come in join order.
        h.active.values().removeIf(t -> now() - t > MIN);
        return new ArrayList<>(h.active.keySet());
    }

    private JsonObject holder(Hang h) {
        return o("user_id", s(h.holder), "user_name", h.holder == 0 ? "" : users.get(h.holder).name);
    }

    private JsonObject style(String id) {
        for (JsonElement e : styles) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Notice note(User to, String type, String text, User sender, Hang h) {
        Notice n = new Notice();
        n.id = ++seq;
        n.user = to.id;
        n.type = type;
        n.text = text;
        n.sender = sender == null ? null : sender.id;
        if (h != null) {
            n.hang = h.id;
            n.ch = h.ch;
        }
        notes.add(n);
        return n;
    }

    private List<Notice> notesOf(User u) {
        List<Notice> l = new ArrayList<>();
        // Inserting at the front gives newest first.
        for (Notice n : notes) if (n.user == u.id) l.add(0, n);
        return l;
    }

    private JsonObject noteJson(Notice n) {
        FriendRequest f = n.fr == null ? null : requests.get(n.fr);
        return o("id", s(n.id), "user", s(n.user), "type", n.type, "text", n.text, "created_datetime", iso(n.t),
                "read", n.read, "sent", true, "hang_id", n.hang == null ? null : s(n.hang), "channel_id", n.ch == null ? null : s(n.ch),
                "sender", n.sender == null ? null : userJson(users.get(n.sender), users.get(n.user)),
                n.type.equals("friend_request") ? "friend_request" : "historical_friend_request", f == null ? null : frJson(f));
    }

    private JsonObject frJson(FriendRequest f) {
        return o("id", s(f.id), "sender", userJson(users.get(f.from), null), "recipient", userJson(users.get(f.to), null),
                "status", f.status, "event_datetime", iso(f.t));
    }

    private void txn(User u, long delta, String name, String type) {
        // The row takes the current time, and delta is boxed to Long, matching the casts in
        // points() and pointsPage.
        u.points.add(new Object[]{now(), name, delta, type});
    }

    private void award(User u, String name) {
        // Each achievement is awarded once and pays 50 points.
        if (u.ach.containsKey(name)) return;
        u.ach.put(name, now());
        txn(u, 50, "Achievement: " + name, "achievement");
    }

    /** Points available (all time) and points earned since the given time. */
    private long[] points(User u, long since) {
        long[] p = new long[2];
        for (Object[] t : u.points) {
            long d = (Long) t[2];
            p[0] += d;
            // Example: +500 earned and -300 redeemed give 200 available and 500 earned; spending
            // never lowers earned.
            if (d > 0 && (Long) t[0] >= since) p[1] += d;
        }
        return p;
    }

    /**
     * Example: 2350 earned points give level 3, and userJson reports 350 as level progress.
     */
    private int level(User u) { return (int) (points(u, 0)[1] / 1000) + 1; }

    /**
     * Until an upload, the avatar is a generated image named after the user id.
     */
    private String avatarUrl(User u) { return u.avatar != null ? url() + "avatar/" + u.id + "/" + u.avatarV : img("user" + u.id); }

    private String img(String name) { return url() + "img/" + name + ".png"; }

    private JsonArray usersJson(Collection<Integer> ids, User viewer) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(userJson(users.get(id), viewer));
        return a;
    }

    JsonObject userJson(User u, User viewer) {
        long[] pts = points(u, 0);
        String avatar = avatarUrl(u);
        // Online means a request or sign-in in the last minute; only then is the current hang
        // shown.
        boolean online = now() - u.seen < MIN;
        Hang h = online && u.hang != null ? hangs.get(u.hang) : null;
        int unread = 0;
        for (Notice n : notes) if (n.user == u.id && !n.read) unread++;
        int rank = 0;
        // Weekly rank is the user's position on the global weekly board, 0 for the system user,
        // who is left off it; the whole board is rebuilt for every user rendered.
        for (JsonObject row : rows(now() - 7 * DAY, null)) if (row.get("user_id").getAsString().equals(s(u.id))) rank = row.get("position").getAsInt();
        return o("id", s(u.id), "username", u.name, "profile_image", avatar, "profile_image_75x75", avatar,
                "profile_image_150x150", avatar, "email", viewer == u ? u.email : null, "full_name", u.full,
                "first_name", u.full == null ? null : u.full.split(" ")[0], "facebook_id", u.fb,
                "notification_settings", u.settings, "is_moderated", u.moderated, "facebook_user", u.fb != null,
                "sms_verified", u.verified, "friends_with_requesting_user", viewer != null && viewer.friends.contains(u.id),
                "pending_friend_request", viewer != null && viewer != u && pending(viewer, u) != null,
                "unread_notifications", unread, "status", online ? "online" : "offline", "reputation_total", pts[1],
                "skips", u.skips, "cash_balance", u.cash, "total_earnings", "0.00", "number_of_friends", u.friends.size(),
                "weekly_rank", rank, "achievement_level", level(u), "level_progress", (int) (pts[1] % 1000),
                "total_level_points", 1000, "total_points", pts[1], "points_available", pts[0], "chat_monikers", list(u.monikers),
                "channel_id", h == null ? null : s(h.ch), "hang.hangid", h == null ? null : s(h.id), "hang.hangname", h == null ? null : h.name);
    }

    private void pub(String channel, JsonObject message) {
        Publisher p = publisher;
        // Queued only when a publisher is set; anything published before then is dropped.
        if (p != null) outbox.add(() -> p.publish(channel, message));
    }

    private void groups(User a, User b, boolean added) {
        Publisher p = publisher;
        // Both directions, matching how friend sets hold both sides.
        if (p != null) outbox.add(() -> {
            p.friends(s(a.id), s(b.id), added);
            p.friends(s(b.id), s(a.id), added);
        });
    }

    // ---- seed ------------------------------------------------------------------------------------

    private void seed() {
        // Ids count from 0 while seeding, so the host is 1 and the four people 2 to 5.
        seq = 0;
        // The system host owns every lobby, has no password and is kept out of search and boards.
        User host = newUser("hangtime", null, null);
        host.system = true;
        host.verified = true;
        host.monikers.add("Host");
        String[][] people = {{"alex", "Alex Rivera"}, {"sam", "Sam Chen"}, {"jordan", "Jordan Lee"}, {"casey", "Casey Morgan"}};
        for (String[] p : people) {
            // Each phone ends in the user's id, since users.size() + 1 is the next id here; having
            // a phone, each person starts verified.
            User u = newUser(p[0], "+1555123000" + (users.size() + 1), "hangtime1");
            u.full = p[1];
            u.email = p[0] + "@example.com";
            // Backdates Welcome; the 50-point row from newUser keeps the current time.
            u.ach.put("Welcome", now() - 30 * DAY);
        }
        // User 4 is the account that fbtoken-100004 signs into.
        users.get(4).fb = "100004";
        users.get(2).monikers.add("VIP");
        // Users 2, 3 and 4 all become friends of each other, and befriend awards First Friend to
        // each.
        befriend(users.get(2), users.get(3));
        befriend(users.get(2), users.get(4));
        befriend(users.get(3), users.get(4));
        // User 5 has a phone and so is verified, so user 2's referral history lists them as
        // referred.
        users.get(5).referrer = 2;
        String[][] ch = {{"Trivia Night", "Live quiz shows with real prizes", "#7E57C2"},
                {"Game Highlights", "The best plays of the week", "#26A69A"},
                {"Music Live", "Concerts and sessions", "#EF5350"},
                {"Premiere", "New films, ticket required", "#FFA000"}};
        String[][] vids = {{"1", "Trivia Night: Movies", "1800", "$500", "trivia,movies"},
                {"1", "Trivia Night: Sports", "1800", "$250", "trivia,sports"},
                {"1", "Trivia Night: Music", "1800", "$250", "trivia,music"},
                {"2", "Top Plays of the Week", "1200", null, "sports"},
                {"2", "Buzzer Beaters", "900", null, "sports,basketball"},
                {"2", "Best Goals", "1500", null, "sports,soccer"},
                {"3", "Rooftop Session", "2400", null, "music,live"},
                {"3", "Acoustic Hour", "2700", null, "music"},
                {"3", "Festival Replay", "3000", null, "music,live"},
                {"4", "The Long Night", "5400", null, "film"},
                {"4", "Behind the Scenes", "1200", null, "film"}};
        for (int i = 0; i < ch.length; i++) {
            Channel c = new Channel();
            c.id = i + 1;
            c.title = ch[i][0];
            c.desc = ch[i][1];
            c.color = ch[i][2];
            // Channel 4 alone needs a ticket.
            c.ticket = c.id == 4;
            chans.put(c.id, c);
            Hang h = new Hang();
            // Lobby ids are 11 to 14, one per channel 1 to 4.
            h.id = 11 + i;
            h.name = c.title + " Lobby";
            h.desc = "Watch " + c.title + " together";
            h.owner = host.id;
            h.ch = c.id;
            h.lobby = h.featured = true;
            hangs.put(h.id, h);
            c.lobby = h.id;
        }
        for (int i = 0; i < vids.length; i++) {
            Video v = new Video();
            // Videos are 101 to 111; each joins its channel's loop in the order listed, which is
            // the order slot() plays them.
            v.id = 101 + i;
            v.ch = Integer.parseInt(vids[i][0]);
            v.title = vids[i][1];
            v.dur = Integer.parseInt(vids[i][2]);
            v.prize = vids[i][3];
            v.desc = v.title + " on " + chans.get(v.ch).title;
            v.tags = Arrays.asList(vids[i][4].split(","));
            videos.put(v.id, v);
            chans.get(v.ch).videos.add(v);
        }
        // Each row is id, name, owner id, channel id and member ids.
        String[][] mine = {{"21", "Alex's Couch", "2", "1", "2,3"}, {"22", "Quiz Crew", "3", "2", "3,4,2"}};
        for (String[] m : mine) {
            Hang h = new Hang();
            h.id = num(m[0]);
            h.name = m[1];
            h.owner = num(m[2]);
            h.ch = num(m[3]);
            for (String id : m[4].split(",")) h.members.add(num(id));
            hangs.put(h.id, h);
        }
        String[][] st = {{"1", "Classic", "#80DEEA", "#FFFFFF"}, {"2", "Neon", "#EA80FC", "#E0F7FA"}, {"3", "Sunset", "#FFAB91", "#FFF3E0"}};
        for (String[] s : st)
            styles.add(o("id", s[0], "name", s[1], "tile_image", img("tile" + s[0]), "name_color", s[2], "msg_color", s[3]));
        String[] mon = {"Host", "VIP", "Champion"};
        for (int i = 0; i < mon.length; i++) monikers.add(o("app", "thor", "id", i + 1, "name", mon[i], "image", img("moniker" + (i + 1))));
        Object[][] rw = {{"Gift cards", "Coffee card", "A $5 coffee gift card", 500, "email"},
                {"Gift cards", "Movie ticket", "One movie ticket", 1500, "email"},
                {"Merch", "Sticker pack", "Five Hangtime stickers", 300, "snail_mail"},
                {"Merch", "T-shirt", "Hangtime t-shirt", 2000, "snail_mail"},
                {"Cash", "$5 PayPal", "Five dollars to your PayPal", 2500, "paypal"},
                {"In app", "Freebie", "One extra freebie", 200, "instant"}};
        for (int i = 0; i < rw.length; i++)
            rewards.put(i + 1, o("id", i + 1, "category", rw[i][0], "display_name", rw[i][1], "description", rw[i][2],
                    "points_cost", rw[i][3], "delivery_method", rw[i][4], "image", img("reward" + (i + 1))));
        // Twelve days of watch points for users 2 to 5, one row a day, offset by an hour per user;
        // delta is 20 times (id + day mod 4), e.g. user 3 on day 2 gets 100, cast to long so the
        // row holds a Long.
        for (int id = 2; id <= 5; id++)
            for (int d = 0; d < 12; d++)
                users.get(id).points.add(new Object[]{now() - d * DAY - id * 3600000L,
                        "Watched " + chans.get(1 + (d + id) % 3).title, (long) (20 * (id + d % 4)), "watch"});
        // User 2 starts with three more backdated achievements, without the points award() would
        // pay.
        for (String a : new String[]{"Joiner", "Chatterbox", "Hang Host"}) users.get(2).ach.put(a, now() - 20 * DAY);
        FriendRequest f = new FriendRequest();
        f.id = 31;
        f.from = 5;
        f.to = 2;
        requests.put(f.id, f);
        // User 5's pending request to user 2, id 31, with its notice.
        note(users.get(2), "friend_request", "casey sent you a friend request", users.get(5), null).fr = f.id;
        // The first ticket accepts any email, the second only its own.
        addTicket("4", "PREMIERE-2019", null);
        addTicket("4", "VIP-4242", "vip@example.com");
        String[][] chats = {{"2", "Who's ready for trivia?"}, {"3", "Me! Going for the $500"}, {"4", "Good luck everyone"}};
        // Three chats in the channel 1 lobby, sent five, four and three minutes ago.
        for (int i = 0; i < chats.length; i++)
            hangs.get(11).chats.add(o("id", s(41 + i), "message", chats[i][1], "time", iso(now() - (5 - i) * MIN),
                    "user", userJson(users.get(num(chats[i][0])), null), "client_send_id", "seed-" + i, "status", 0, "expired", false));
        // Runtime ids start after 1000, clear of every seeded id.
        seq = 1000;
    }
}
