/*
 * Stand-in plumbing for ApiServer: a com.sun.net.httpserver server on 127.0.0.1 (free port), a
 * small regex router, request/response holders and the JSON, time and image helpers it uses.
 */
package com.welvanex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

abstract class Http implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    };

    static final class Req {
        String method, path;
        String[] g;
        Map<String, String> q = new HashMap<>();
        JsonObject b = new JsonObject();
        byte[] raw;
        Headers h;
        ApiServer.User me;

        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(q.get(k));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    static final class Res {
        final int code;
        final byte[] body;
        final String type;

        Res(int code, byte[] body, String type) {
            this.code = code;
            this.body = body == null ? new byte[0] : body;
            this.type = type;
        }

        Res(int code, JsonElement json) {
            this(code, GSON.toJson(json).getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement body;

        Fail(int code, JsonElement body) {
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }
    }

    interface Route {
        Object run(Req r) throws Exception;
    }

    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);
    final List<Runnable> outbox = new ArrayList<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final HttpServer server;

    Http() {
        try {
            server = create(this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A server on a free loopback port whose handler runs on daemon threads, not yet started. */
    static HttpServer create(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(DAEMON));
        return server;
    }

    /** Starts serving from a daemon thread, so the dispatcher thread is a daemon too. */
    void listen() {
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String host() { return server.getAddress().getAddress().getHostAddress(); }
    public int port() { return server.getAddress().getPort(); }
    public String url() { return "http://" + host() + ":" + port() + "/"; }

    public void stop() {
        timer.shutdownNow();
        server.stop(0);
    }

    /** Passes requests under the prefix on to another stand-in, e.g. PubNub, which the app reaches on this port. */
    public void forward(String prefix, String targetUrl) {
        server.createContext(prefix, x -> {
            HttpURLConnection c = (HttpURLConnection) new URL(targetUrl.replaceAll("/$", "") + x.getRequestURI()).openConnection();
            c.setRequestMethod(x.getRequestMethod());
            c.setReadTimeout(0);
            byte[] body = readAll(x.getRequestBody());
            if (body.length > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", x.getRequestHeaders().getFirst("Content-Type"));
                c.getOutputStream().write(body);
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] out = in == null ? new byte[0] : readAll(in);
            if (c.getContentType() != null) x.getResponseHeaders().set("Content-Type", c.getContentType());
            x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            x.getResponseBody().write(out);
            x.close();
        });
    }

    void on(String method, String regex, Route route) {
        routes.add(new Object[]{method, Pattern.compile(regex), route});
    }

    protected abstract ApiServer.User auth(String header);
    protected abstract void checkVersion(String accept);

    @Override
    public void handle(HttpExchange x) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = x.getRequestMethod();
            r.path = x.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            r.h = x.getRequestHeaders();
            r.raw = readAll(x.getRequestBody());
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            String text = new String(r.raw, "UTF-8").trim();
            if (text.startsWith("{")) r.b = new JsonParser().parse(text).getAsJsonObject();
            synchronized (this) {
                res = dispatch(r);
            }
        } catch (Fail f) {
            res = new Res(f.code, f.body);
        } catch (NumberFormatException | IllegalStateException | ClassCastException | UnsupportedOperationException
                | com.google.gson.JsonParseException e) {
            res = new Res(400, o("detail", "Bad request: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, o("detail", String.valueOf(e)));
        }
        flush();
        x.getResponseHeaders().set("Content-Type", res.type);
        x.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        OutputStream os = x.getResponseBody();
        os.write(res.body);
        os.close();
    }

    private Res dispatch(Req r) throws Exception {
        if (r.path.startsWith("thor/")) {
            checkVersion(r.h.getFirst("Accept"));
            r.me = auth(r.h.getFirst("Authorization"));
        }
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!route[0].equals(r.method) || !m.matches()) continue;
            r.g = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) r.g[i] = URLDecoder.decode(m.group(i), "UTF-8");
            Object out = ((Route) route[2]).run(r);
            return out instanceof Res ? (Res) out : new Res(200, (JsonElement) out);
        }
        throw fail(404, "Not found.");
    }

    /** Runs what the last request queued for other stand-ins, outside the lock. */
    void flush() {
        List<Runnable> l;
        synchronized (this) {
            l = new ArrayList<>(outbox);
            outbox.clear();
        }
        for (Runnable m : l) {
            try {
                m.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    static Fail fail(int code, String detail) { return new Fail(code, o("detail", detail)); }
    static Fail fail(int code, JsonObject body) { return new Fail(code, body); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Object... items) { return list(Arrays.asList(items)); }

    static JsonArray list(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(Object v) { return String.valueOf(v); }
    static int num(String v) { return Integer.parseInt(v.trim()); }
    static long now() { return System.currentTimeMillis(); }

    static <T> List<T> slice(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= l.size() || size <= 0 ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
    }

    String next(String path, int page, int size, int total) {
        return page * size < total ? url() + path + "?page=" + (page + 1) : null;
    }

    /** ISO-8601 in UTC with milliseconds, for the string timestamps. */
    static String iso(long t) { return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", t); }

    /** The form the app's Gson date format reads, for java.util.Date fields. */
    static String date(long t) { return format("yyyy-MM-dd'T'HH:mm:ssZ", t); }

    private static String format(String pattern, long t) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static String param(String header, String name) {
        Matcher m = Pattern.compile(name + "=([\\w.]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The bytes of the multipart part named "file", or the whole body when it is not multipart. */
    static byte[] multipartFile(Req r) throws IOException {
        String type = r.h.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return r.raw;
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String s = new String(r.raw, "ISO-8859-1");
        int part = s.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : s.indexOf(boundary, start);
        return end < 0 ? null : Arrays.copyOfRange(r.raw, start + 4, end);
    }

    /** A 64x64 PNG in a colour taken from the name, with a lighter square in the middle. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode(), size = 64;
        int[] rgb = {64 + (h & 0x7f), 64 + (h >> 8 & 0x7f), 64 + (h >> 16 & 0x7f)};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                boolean inner = x > 16 && x < 48 && y > 16 && y < 48;
                for (int c : rgb) pixels.write(inner ? c + 60 : c);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            pixels.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
