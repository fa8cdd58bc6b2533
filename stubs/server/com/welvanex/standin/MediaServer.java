/*
 * Stand-in for the video SDK's hosts (com.welvanex.kmsdkcorekit), for tests and the local start:
 * the event API (api/events/..., for the events made through eventJson), clips (api/events/{id}/clips/,
 * api/clips/...), the event data_url files (event-failover), the media server files (gameinfo.json,
 * archiveinfo.json, loc.txt), an HLS stream built in memory (master and media playlists, MPEG-TS
 * segments of silent AAC with ID3 time and camera-pick metadata) and the CStats collector (POST
 * cstats). The Event JSON it gives out points every URL back here. An event whose time span
 * holds the present is live: its playlist grows with the clock and has no end.
 */
package com.welvanex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MediaServer {
    /** The first stream of every event (ScheduledVideo.stream_name should use it). */
    public static final String STREAM = "main";
    /** The second camera, picked by clickable 1 (the box in the stream's ID3 camera picks). */
    public static final String CAMERA = "cam2";
    private static final int SEGMENT_SEC = 2;
    private static final int EVENT_SEC = 600;            // default length of an event
    private static final long START_MS = 1559412000000L; // default start, 2019-06-01T18:00:00.000Z
    private static final long PTS_BASE = 900000;        // 10 s in 90 kHz units
    private static final Pattern SEGMENT = Pattern.compile(".*/seg(\\d+)\\.ts");
    private static MediaServer sInstance;

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<Integer, JsonObject> mClips = new LinkedHashMap<>();
    private final Map<String, long[]> mTimings = new HashMap<>();
    private final Map<String, String> mFailovers = new HashMap<>();
    private final List<JsonElement> mStats = new ArrayList<>();

    public static synchronized MediaServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new MediaServer();
        }
        return sInstance;
    }

    private MediaServer() throws IOException {
        mServer = Http.create(this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** From now on the event's data_url names another event as its failover (null for none). */
    public synchronized void failover(String eventId, String toEventId) {
        mFailovers.put(eventId, toEventId);
    }

    /** Clips made so far; the newest one's id. */
    public synchronized int clipCount() {
        return mClips.size();
    }

    /** CStats samples received so far. */
    public synchronized List<JsonElement> cstats() {
        return new ArrayList<>(mStats);
    }

    /** The SDK Event for a video id, its stream and data URLs pointing here (a fresh copy each call). */
    public JsonObject eventJson(String videoId) {
        long[] t = timing(videoId);
        return eventJson(videoId, t[0], (int) t[1]);
    }

    /**
     * The same with the event's own video_start_time and length, which the stream, its ID3 times
     * and archiveinfo.json of this media id then follow.
     */
    public JsonObject eventJson(String videoId, long startMs, int seconds) {
        synchronized (mTimings) {
            mTimings.put(videoId, new long[]{startMs, Math.max(SEGMENT_SEC, seconds)});
        }
        String host = url().substring(0, url().length() - 1);
        JsonObject e = new JsonObject();
        e.addProperty("id", videoId);
        e.addProperty("media_id", videoId);
        e.addProperty("title", "Video " + videoId);
        e.addProperty("opstatus", status(videoId));
        e.addProperty("video_start_time", iso(startMs));
        e.addProperty("start_time", iso(startMs));
        e.addProperty("end_time", iso(startMs + seconds * 1000L));
        e.add("clickables", json("{'0':{'src':'" + STREAM + "','type':'video'},'1':{'src':'" + CAMERA + "','type':'video'}}"));
        e.add("videos", json("[{'src':'" + STREAM + "','id':'0','out':''},{'src':'" + CAMERA + "','id':'1','out':''},"
                + "{'src':'mix-" + STREAM + "','id':'2','out':''},{'src':'mix-" + CAMERA + "','id':'3','out':''}]"));
        e.add("vtabs", json("[{'src':'" + STREAM + "','name':'Main'}]"));
        e.add("media_servers", json("[{'p':'" + host + "','s':'" + host + "'}]"));
        e.add("playercontrols", json("{'tabsflag':false,'pipsflag':false,'ovflag':false,'controlsflag':true}"));
        e.add("widgets", new JsonArray());
        e.addProperty("data_url", url());
        e.addProperty("thumbnail", url() + "img/" + videoId + ".png");
        e.addProperty("visibility", "public");
        e.addProperty("owned_by", "welvanex");
        e.addProperty("shareUrl", url() + "share/" + videoId);
        e.addProperty("is_loki", false);
        e.addProperty("featured", false);
        e.addProperty("live_viewers", 0);
        e.addProperty("archive_views", 0);
        e.addProperty("diaginfo_interval", 10);
        return e;
    }

    // --------------------------------------------------- /
    // HTTP
    // --------------------------------------------------- /
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        String method = ex.getRequestMethod();
        String[] p = path.split("/");
        Matcher seg = SEGMENT.matcher("/" + path);
        long[] t = timing(p.length > 1 ? p[1] : "");
        try {
            if (path.equals("cstats") && method.equals("POST")) {
                synchronized (this) {
                    mStats.add(new JsonParser().parse(new String(Http.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                }
                Http.send(ex, 200, "application/json", "{}");
            } else if (path.startsWith("api/clips") || (path.matches("api/events/[^/]+/clips/?") && known(p[2]))) {
                Http.send(ex, 200, "application/json", clips(method, p, ex).toString());
            } else if (path.startsWith("api/events/") && known(p.length > 3 ? p[3] : p[2].replace(".json", ""))) {
                JsonObject r = new JsonObject();
                r.add("event", eventJson(p.length > 3 ? p[3] : p[2].replace(".json", "")));
                Http.send(ex, 200, "application/json", r.toString());
            } else if (p[0].equals("event-failover")) {
                String to;
                synchronized (this) {
                    to = mFailovers.get(p[1].replace(".json", ""));
                }
                Http.send(ex, 200, "application/json", to == null ? "{}" : "{\"id\":\"" + to + "\"}");
            } else if (path.equals("loc.txt")) {
                Http.send(ex, 200, "text/plain", "local");
            } else if (p[0].equals("media") && path.endsWith("gameinfo.json")) {
                Http.send(ex, 200, "application/json", "{\"opstatus\":\"" + status(p[1]) + "\"}");
            } else if (path.endsWith("/high/archiveinfo.json")) {
                Http.send(ex, 200, "application/json", "{\"begin\":\"0000000\",\"end\":\"" + t[1] * 1000 + "000000\"}");
            } else if (p[0].equals("media") && p.length == 3 && path.endsWith(".m3u8")) {
                Http.send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\n"
                        + p[2].replace(".m3u8", "") + "/high/index.m3u8\n");
            } else if (path.endsWith("/high/index.m3u8") || path.endsWith("/high/vod.m3u8")) {
                boolean live = status(p[1]).equals("in-progress");
                StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SEC
                        + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:" + (live ? "EVENT" : "VOD") + "\n");
                for (int i = 0; i < segments(t); i++) {
                    b.append("#EXTINF:").append(SEGMENT_SEC).append(".0,\nseg").append(i).append(".ts\n");
                }
                Http.send(ex, 200, "application/vnd.apple.mpegurl", b.append(live ? "" : "#EXT-X-ENDLIST\n").toString());
            } else if (seg.matches() && Integer.parseInt(seg.group(1)) < segments(t)) {
                Http.send(ex, 200, "video/mp2t", segment(Integer.parseInt(seg.group(1)), t[0]));
            } else if (p[0].equals("img")) {
                Http.send(ex, 200, "image/png", png(p[p.length - 1].hashCode()));
            } else {
                Http.send(ex, 404, "application/json", "{\"detail\":\"Not found.\"}");
            }
        } catch (RuntimeException e) {
            Http.send(ex, 400, "application/json", "{\"detail\":\"" + e + "\"}");
        }
    }

    /**
     * As the SDK's ClipApi asks: GET api/events/{mediaId}/clips/ lists the clips of a media id;
     * POST api/clips/ creates one from a ClipCreateRequest; PUT api/clips/{clipId}/ edits one from
     * a ClipEditRequest.
     */
    private synchronized JsonObject clips(String method, String[] p, HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        if (method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : mClips.values()) {
                if (p[2].equals(c.get("media_id").getAsString())) {
                    list.add(c);
                }
            }
            r.add("clips", list);
            return r;
        }
        JsonObject body = new JsonParser().parse(new String(Http.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject clip;
        if (p.length < 3) {
            clip = new JsonObject();
            int id = mClips.size() + 1;
            String eventId = body.has("eventId") ? body.get("eventId").getAsString() : "0";
            String stream = body.has("stream") ? body.get("stream").getAsString() : STREAM;
            clip.addProperty("id", id);
            clip.addProperty("event_id", eventId.matches("\\d+") ? Integer.parseInt(eventId) : 0);
            clip.addProperty("user_id", 0);
            clip.addProperty("media_id", eventId);
            clip.addProperty("user", body.has("your_user_name") ? body.get("your_user_name").getAsString() : "");
            clip.addProperty("stream", stream);
            clip.add("files", json("['" + stream + ".m3u8']"));
            clip.add("file_urls", json("['" + url() + "media/" + eventId + "/" + stream + ".m3u8']"));
            mClips.put(id, clip);
        } else {
            clip = mClips.get(Integer.parseInt(p[2]));
            if (clip == null) {
                throw new IllegalArgumentException("no clip " + p[2]);
            }
        }
        for (String k : new String[]{"text", "time", "modified", "start_time", "end_time"}) {
            if (body.has(k)) {
                clip.add(k, body.get(k));
            }
        }
        r.add("clip", clip);
        return r;
    }

    // --------------------------------------------------- /
    // MPEG-TS segment: PAT, PMT, one PES of silent ADTS AAC (48 kHz mono) on PID 0x100 and one ID3
    // PES a second on PID 0x102. The ID3 frame "KMDT" carries what ExoPlayerAdaptor.onMetadata reads:
    // bytes 2-5 the video time in ms, 6-9 the epoch second, 18 the clickable count (1), then the
    // version 4 clickable (id, x, y, width, height on 6400x3600): camera 1 in the top right corner.
    // --------------------------------------------------- /
    static byte[] segment(int n, long startMs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[4];
        ts(out, 0x000, 0, cc, psi(0x00, 0x00, 0x01, 0xC1, 0, 0, 0x00, 0x01, 0xF0, 0x00));
        ts(out, 0x1000, 1, cc, psi(0x02, 0x00, 0x01, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0x00,
                0x0F, 0xE1, 0x00, 0xF0, 0x00, 0x15, 0xE1, 0x02, 0xF0, 0x00));
        // AAC frames of 1920 ticks (1024 samples at 48 kHz) whose start falls in this segment
        long from = ((long) n * SEGMENT_SEC * 90000 + 1919) / 1920;
        long to = ((long) (n + 1) * SEGMENT_SEC * 90000 + 1919) / 1920;
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x4C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x01, 0x40, 0x20, 0x07};
        byte[] audio = new byte[(int) (to - from) * frame.length];
        for (int i = 0; i < to - from; i++) {
            System.arraycopy(frame, 0, audio, i * frame.length, frame.length);
        }
        ts(out, 0x100, 2, cc, pes(0xC0, PTS_BASE + from * 1920, audio));
        for (int s = 0; s < SEGMENT_SEC; s++) {
            int second = n * SEGMENT_SEC + s;
            long ms = second * 1000L;
            long epoch = startMs / 1000 + second;
            byte[] tag = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 40, 'K', 'M', 'D', 'T', 0, 0, 0, 30, 0, 0,
                    4, 0, (byte) (ms >> 24), (byte) (ms >> 16), (byte) (ms >> 8), (byte) ms,
                    (byte) (epoch >> 24), (byte) (epoch >> 16), (byte) (epoch >> 8), (byte) epoch,
                    0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0x12, (byte) 0xC0, 0, (byte) 0xC8, 6, 0x40, 3, (byte) 0x84, 0};
            ts(out, 0x102, 3, cc, pes(0xBD, PTS_BASE + second * 90000L, tag));
        }
        return out.toByteArray();
    }

    /** A PSI section (table id first, then the body after section_length) with its CRC, after a pointer field. */
    private static byte[] psi(int tableId, int... body) {
        int len = body.length + 4;
        byte[] s = new byte[4 + body.length + 4];
        s[1] = (byte) tableId;
        s[2] = (byte) (0xB0 | (len >> 8));
        s[3] = (byte) len;
        for (int i = 0; i < body.length; i++) {
            s[4 + i] = (byte) body[i];
        }
        int crc = crc(s, 1, 3 + body.length);
        for (int i = 0; i < 4; i++) {
            s[4 + body.length + i] = (byte) (crc >> (24 - 8 * i));
        }
        return s;
    }

    /** CRC-32/MPEG-2. */
    private static int crc(byte[] b, int off, int len) {
        int crc = 0xFFFFFFFF;
        for (int i = off; i < off + len; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /** A PES packet with a PTS and the data alignment flag set. */
    private static byte[] pes(int streamId, long pts, byte[] data) {
        int len = 8 + data.length;
        byte[] h = {0, 0, 1, (byte) streamId, (byte) (len >> 8), (byte) len, (byte) 0x84, (byte) 0x80, 5,
                (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (0x01 | ((pts >> 14) & 0xFE)),
                (byte) (pts >> 7), (byte) (0x01 | ((pts << 1) & 0xFE))};
        byte[] r = new byte[h.length + data.length];
        System.arraycopy(h, 0, r, 0, h.length);
        System.arraycopy(data, 0, r, h.length, data.length);
        return r;
    }

    /** Splits a payload into 188-byte TS packets, the last one padded with adaptation-field stuffing. */
    private static void ts(ByteArrayOutputStream out, int pid, int counter, int[] cc, byte[] payload) {
        int off = 0;
        do {
            int n = Math.min(184, payload.length - off);
            int stuff = 184 - n;
            out.write(0x47);
            out.write((off == 0 ? 0x40 : 0) | (pid >> 8));
            out.write(pid & 0xFF);
            out.write((stuff > 0 ? 0x30 : 0x10) | (cc[counter]++ & 0x0F));
            if (stuff > 0) {
                out.write(stuff - 1);
                if (stuff > 1) {
                    out.write(0);
                    for (int i = 0; i < stuff - 2; i++) {
                        out.write(0xFF);
                    }
                }
            }
            out.write(payload, off, n);
            off += n;
        } while (off < payload.length);
    }

    // --------------------------------------------------- /
    // Helpers
    // --------------------------------------------------- /
    /** Start (ms) and length (s) of a media id: as last given to eventJson, else the defaults. */
    private long[] timing(String mediaId) {
        synchronized (mTimings) {
            return mTimings.getOrDefault(mediaId, new long[]{START_MS, EVENT_SEC});
        }
    }

    /** Whether eventJson made this event. */
    private boolean known(String mediaId) {
        synchronized (mTimings) {
            return mTimings.containsKey(mediaId);
        }
    }

    /** in-progress (live) while the clock is within the event's span, else archived. */
    private String status(String mediaId) {
        long[] t = timing(mediaId);
        long now = System.currentTimeMillis();
        return now >= t[0] && now < t[0] + t[1] * 1000 ? "in-progress" : "archived";
    }

    /** Segments of the stream so far: all of them once the event is over. */
    private static int segments(long[] t) {
        long made = (System.currentTimeMillis() - t[0]) / 1000;
        return (int) (Math.min(t[1], Math.max(made, SEGMENT_SEC)) / SEGMENT_SEC);
    }

    private JsonElement json(String relaxed) {
        return new JsonParser().parse(relaxed.replace('\'', '"'));
    }

    private static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** A plain 320x180 PNG in a colour taken from the seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xFF) / 255f, 0.5f, 0.7f);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
