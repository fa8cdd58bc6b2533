/*
 * Stand-in for the YouTube Data API v3, for tests and the local start. It answers the real client
 * (google-api-services-youtube v3-rev212-1.25.0) built with setRootUrl(url()): videos.list (by id
 * or chart=mostPopular), search.list and playlistItems.list, paged with pageToken, from ~30 stored
 * videos. Thumbnails are plain PNGs served from here.
 */
package com.welvanex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouTubeServer {
    /** The playlists YouTubePlaylistFragment knows, each holding the videos of one category. */
    private static final String[][] PLAYLISTS = {{"RDCnAmeh0-E-U", "10"}, {"PL5j8RirTTnK5rfAPFJFwaqJvLweQynhjq", "17"}};
    // title | channel | duration | views | liveBroadcastContent | categoryId
    private static final String SEED = ""
            + "Top 10 Dunks of the Week|Hoops Daily|PT4M12S|1830221|none|17\n"
            + "Last Minute Goal Compilation|Pitchside|PT8M40S|2210457|none|17\n"
            + "Morning Training With the Pros|Pitchside|PT12M3S|350112|none|17\n"
            + "Skate Park Session Highlights|Board Life|PT6M55S|98765|none|17\n"
            + "Live: City Marathon|Run Club TV|PT0S|12044|live|17\n"
            + "Tennis Rally of the Year|Court Side|PT3M21S|771203|none|17\n"
            + "Acoustic Covers Vol. 3|Quiet Room Music|PT22M10S|1204331|none|10\n"
            + "Summer Beats Mix|Beat Garden|PT1H2M5S|5400211|none|10\n"
            + "Live: Late Night Jazz|Blue Note Cafe|PT0S|8012|live|10\n"
            + "Drum Solo in One Take|Rhythm Lab|PT5M44S|432109|none|10\n"
            + "Piano Study No. 2|Quiet Room Music|PT3M58S|210998|none|10\n"
            + "Street Band Plays the Station|Beat Garden|PT7M30S|66120|none|10\n"
            + "Speedrun: Castle Level in 9 Minutes|Pixel Rush|PT9M12S|880412|none|20\n"
            + "Live: Tournament Finals|Arena Cast|PT0S|45020|live|20\n"
            + "Ten Tips for New Players|Pixel Rush|PT11M7S|302115|none|20\n"
            + "Retro Console Unboxing|Old Bits|PT14M26S|120455|none|20\n"
            + "Stand-up Night Best Bits|Laugh Track|PT9M50S|1502301|none|23\n"
            + "Office Pranks Gone Right|Laugh Track|PT5M2S|990120|none|23\n"
            + "Cooking With Grandma: Dumplings|Kitchen Table|PT16M40S|740332|none|24\n"
            + "Five Minute Breakfast Ideas|Kitchen Table|PT5M1S|1320440|none|24\n"
            + "Movie Trailer Breakdown|Screen Talk|PT13M13S|611209|none|24\n"
            + "Behind the Scenes at the Studio|Screen Talk|PT18M22S|221008|none|24\n"
            + "How Rockets Land|Science Corner|PT10M30S|2780112|none|28\n"
            + "Building a Tiny Robot|Maker Bench|PT20M5S|450778|none|28\n"
            + "Phone Camera Tricks|Gadget Hour|PT7M47S|1105560|none|28\n"
            + "Live: Night Sky Watch|Science Corner|PT0S|3120|live|28\n"
            + "Puppy Learns to Swim|Happy Paws|PT2M18S|4820119|none|15\n"
            + "Cat Versus Cardboard Box|Happy Paws|PT3M3S|3310287|none|15\n"
            + "Mountain Hike in 4K|Wide Trails|PT25M40S|530221|none|19\n"
            + "Ferry Ride Around the Bay|Wide Trails|PT11M11S|87340|none|19\n"
            + "Morning News in Five Minutes|City Desk|PT5M10S|230114|none|25\n"
            + "Evening News Roundup|City Desk|PT14M2S|180332|none|25\n";
    private static YouTubeServer sInstance;

    private final HttpServer mServer;
    private final List<String[]> mVideos = new ArrayList<>();

    public static synchronized YouTubeServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new YouTubeServer();
        }
        return sInstance;
    }

    private YouTubeServer() throws IOException {
        for (String line : SEED.split("\n")) {
            mVideos.add(line.split("\\|"));
        }
        mServer = Http.create(this::handle);
        mServer.start();
    }

    /** Root URL for YouTube.Builder.setRootUrl (the client appends "youtube/v3/"). */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/vi/")) {
                // Thumbnail URLs point back at this server, which answers them with a PNG that
                // MediaServer.png builds from the hash of the video id, where the real API's
                // thumbnail URLs point at YouTube's own image host.
                Http.send(ex, 200, "image/png", MediaServer.png(path.split("/")[2].hashCode()));
                return;
            }
            // Only part is checked here: no API key or OAuth token is required, unlike the real
            // API, and other parameters such as regionCode are ignored.
            if (!q.containsKey("part")) {
                throw new IllegalArgumentException("Required parameter: part");
            }
            List<String> parts = Arrays.asList(q.get("part").split(","));
            List<Integer> found = new ArrayList<>();
            String kind;
            if (path.equals("/youtube/v3/videos")) {
                kind = "youtube#videoListResponse";
                if (q.containsKey("id")) {
                    for (String id : q.get("id").split(",")) {
                        int i = index(id);
                        if (i >= 0) {
                            found.add(i);
                        }
                    }
                } else if ("mostPopular".equals(q.get("chart"))) {
                    String category = q.get("videoCategoryId");
                    for (int i = 0; i < mVideos.size(); i++) {
                        if (category == null || category.isEmpty() || category.equals("0") || category.equals(mVideos.get(i)[5])) {
                            found.add(i);
                        }
                    }
                    // The mostPopular chart here is just the stored videos sorted by view count,
                    // highest first, and a videoCategoryId that is missing, empty or "0" selects
                    // every video.
                    found.sort(Comparator.comparingLong(i -> -Long.parseLong(mVideos.get(i)[3])));
                } else {
                    throw new IllegalArgumentException("No filter selected. Expected one of: id, chart");
                }
            } else if (path.equals("/youtube/v3/search")) {
                kind = "youtube#searchListResponse";
                String[] words = q.getOrDefault("q", "").toLowerCase(Locale.US).trim().split("\\s+");
                String event = q.get("eventType");
                for (int i = 0; i < mVideos.size(); i++) {
                    String[] v = mVideos.get(i);
                    String text = (v[0] + " " + v[1] + " " + description(v)).toLowerCase(Locale.US);
                    // Search matches each word of q as a substring of title, channel and
                    // description and keeps stored order instead of ranking by relevance;
                    // eventType "completed" also matches ordinary videos, and eventType is
                    // accepted without type=video, which the real API requires.
                    boolean hit = event == null || event.equals(v[4]) || (event.equals("completed") && v[4].equals("none"));
                    for (String w : words) {
                        hit &= text.contains(w);
                    }
                    // type=channel or type=playlist always gives an empty list here, where the
                    // real API returns channels or playlists.
                    if (hit && !"channel".equals(q.get("type")) && !"playlist".equals(q.get("type"))) {
                        found.add(i);
                    }
                }
            } else if (path.equals("/youtube/v3/playlistItems")) {
                kind = "youtube#playlistItemListResponse";
                String category = null;
                for (String[] p : PLAYLISTS) {
                    if (p[0].equals(q.get("playlistId"))) {
                        category = p[1];
                    }
                }
                if (category == null) {
                    Http.send(ex, 404, "application/json; charset=UTF-8", error(404, "playlistNotFound",
                            "The playlist identified with the request's playlistId parameter cannot be found."));
                    return;
                }
                for (int i = 0; i < mVideos.size(); i++) {
                    if (category.equals(mVideos.get(i)[5])) {
                        found.add(i);
                    }
                }
            } else {
                Http.send(ex, 404, "application/json; charset=UTF-8", error(404, "notFound", "Not Found"));
                return;
            }
            Http.send(ex, 200, "application/json; charset=UTF-8", page(kind, found, parts, q).toString());
        } catch (RuntimeException e) {
            Http.send(ex, 400, "application/json; charset=UTF-8", error(400, "badRequest", e.getMessage()));
        }
    }

    /**
     * One page of the list: pageToken "p<offset>", maxResults 5 by default and at most 50. A list by
     * id is not paged: it holds every video asked for (the API takes up to 50 ids).
     */
    private JsonObject page(String kind, List<Integer> found, List<String> parts, Map<String, String> q) {
        int size = q.containsKey("id") ? 50 : Math.max(0, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5"))));
        String token = q.getOrDefault("pageToken", "");
        // Page tokens here are readable "p<offset>" strings, where the real API's are opaque; for
        // example, pageToken p5 with the default size of 5 starts at index 5 and returns
        // prevPageToken p0.
        int from = token.matches("p\\d+") ? Math.min(found.size(), Integer.parseInt(token.substring(1))) : 0;
        int to = Math.min(found.size(), from + size);
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("etag", "\"" + kind.hashCode() + "-" + from + "\"");
        if (to < found.size()) {
            r.addProperty("nextPageToken", "p" + to);
        }
        if (from > 0) {
            r.addProperty("prevPageToken", "p" + Math.max(0, from - size));
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", found.size());
        info.addProperty("resultsPerPage", size);
        r.add("pageInfo", info);
        JsonArray items = new JsonArray();
        for (int k = from; k < to; k++) {
            int i = found.get(k);
            String[] v = mVideos.get(i);
            JsonObject item = new JsonObject();
            if (kind.startsWith("youtube#video")) {
                item.addProperty("kind", "youtube#video");
                item.addProperty("id", id(i));
                if (parts.contains("contentDetails")) {
                    item.add("contentDetails", obj("duration", v[2], "dimension", "2d", "definition", "hd", "caption", "false"));
                }
                if (parts.contains("statistics")) {
                    // Like and comment counts are not stored but derived from viewCount by integer
                    // division, so 1830221 views give likeCount 45755 and commentCount 2033.
                    item.add("statistics", obj("viewCount", v[3], "likeCount", String.valueOf(Long.parseLong(v[3]) / 40),
                            "commentCount", String.valueOf(Long.parseLong(v[3]) / 900)));
                }
                if (parts.contains("status")) {
                    JsonObject status = obj("uploadStatus", "processed", "privacyStatus", "public", "license", "youtube");
                    status.addProperty("embeddable", true);
                    status.addProperty("publicStatsViewable", true);
                    item.add("status", status);
                }
            } else if (kind.startsWith("youtube#search")) {
                item.addProperty("kind", "youtube#searchResult");
                item.add("id", obj("kind", "youtube#video", "videoId", id(i)));
            } else {
                item.addProperty("kind", "youtube#playlistItem");
                item.addProperty("id", q.get("playlistId") + "." + id(i));
                if (parts.contains("contentDetails")) {
                    item.add("contentDetails", obj("videoId", id(i)));
                }
            }
            item.addProperty("etag", "\"" + id(i) + "\"");
            if (parts.contains("snippet")) {
                item.add("snippet", snippet(i, kind, q.get("playlistId"), k));
            }
            items.add(item);
        }
        r.add("items", items);
        return r;
    }

    private JsonObject snippet(int i, String kind, String playlistId, int position) {
        String[] v = mVideos.get(i);
        JsonObject s = obj("publishedAt", String.format(Locale.US, "2019-05-%02dT12:00:00.000Z", 30 - i % 28),
                "channelId", "UC" + Integer.toHexString(v[1].hashCode()), "title", v[0], "description", description(v),
                "channelTitle", v[1]);
        JsonObject thumbs = new JsonObject();
        String[][] sizes = {{"default", "120", "90"}, {"medium", "320", "180"}, {"high", "480", "360"}, {"standard", "640", "480"}};
        for (String[] t : sizes) {
            JsonObject th = obj("url", url() + "vi/" + id(i) + "/" + t[0] + ".png");
            th.addProperty("width", Integer.parseInt(t[1]));
            th.addProperty("height", Integer.parseInt(t[2]));
            thumbs.add(t[0], th);
        }
        s.add("thumbnails", thumbs);
        if (kind.startsWith("youtube#playlistItem")) {
            s.addProperty("playlistId", playlistId);
            s.addProperty("position", position);
            s.add("resourceId", obj("kind", "youtube#video", "videoId", id(i)));
        } else {
            s.addProperty("categoryId", v[5]);
            s.addProperty("liveBroadcastContent", v[4]);
        }
        return s;
    }

    // --------------------------------------------------- /
    // Helpers
    // --------------------------------------------------- /
    private static String id(int i) {
        return String.format(Locale.US, "wlvx%02d_demo", i);
    }

    private int index(String id) {
        int i = id.matches("wlvx\\d\\d_demo") ? Integer.parseInt(id.substring(4, 6)) : -1;
        return i < mVideos.size() ? i : -1;
    }

    private static String description(String[] v) {
        return v[0] + ", from " + v[1] + ".";
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String error(int code, String reason, String message) {
        JsonObject e = obj("domain", "youtube", "reason", reason, "message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject inner = new JsonObject();
        inner.add("errors", errors);
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("error", inner);
        return r.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }
}
