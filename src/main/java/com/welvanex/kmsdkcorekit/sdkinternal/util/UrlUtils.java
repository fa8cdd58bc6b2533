package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the host and port of a server URL. A URL given without a scheme is read as https. Any
 * path, query or fragment is ignored.
 */
public class UrlUtils {

    private static final int DEFAULT_HTTP_PORT = 80;
    private static final int DEFAULT_HTTPS_PORT = 443;

    /**
     * Returns the host, or null when the URL has none.
     */
    public static String getHost(String url) {
        Uri uri = parse(url);
        return (uri != null) ? uri.getHost() : null;
    }

    /**
     * Returns the scheme: https when the URL names none.
     */
    public static String getScheme(String url) {
        Uri uri = parse(url);
        return (uri != null) ? uri.getScheme() : "https";
    }

    /**
     * Returns the port. When the URL names none, this is the scheme's default: 80 for http, 443
     * otherwise.
     */
    public static int getPort(String url) {
        Uri uri = parse(url);
        if (uri == null) {
            return DEFAULT_HTTPS_PORT;
        }
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        return "http".equalsIgnoreCase(uri.getScheme()) ? DEFAULT_HTTP_PORT : DEFAULT_HTTPS_PORT;
    }

    /**
     * A URL is valid when it has an http or https scheme, or none, and a host.
     */
    public static boolean isValid(String url) {
        Uri uri = parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String trimmed = url.trim();
        if (!trimmed.contains("://")) {
            trimmed = "https://" + trimmed;
        }
        return Uri.parse(trimmed);
    }

    private UrlUtils() {
    }
}
