/*
 * Holds static helpers used by the SDK: picking the largest of several ints, turning a Locale into
 * a BCP 47 style language tag on any API level, and merging a redirect URL into an original URL.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Utility functions
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String PREF_VIDEO_URL = "videoURL";
    private static final String PREF_LAST_RUN_TIME = "RUN_TIME";

    /**
     * Returns the largest value from the given set of values.
     */
    public static int max(int... values) {
        // Starting from Integer.MIN_VALUE means an empty argument list returns Integer.MIN_VALUE.
        int largest = Integer.MIN_VALUE;
        for (int v : values) {
            if (largest < v) {
                largest = v;
            }
        }
        return largest;
    }

    /**
     * Returns the language tag for the given locale. On API level 21 or newer
     * Locale.toLanguageTag() is used; on older levels the tag is built by hand.
     */
    public static String makeLanguageTag(Locale locale) {
        if (null == locale) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return locale.toLanguageTag();
        }

        // The hand-built tag joins language, country and variant with hyphens, e.g. Locale("en",
        // "US") gives "en-US".
        String language = locale.getLanguage();
        String region = locale.getCountry();
        String variant = locale.getVariant().replace('_', '-');
        if (language.isEmpty()) {
            language = "und";
        }
        // The legacy Norwegian Nynorsk locale no_NO_NY is given as "nn-NO", matching what
        // toLanguageTag produces for it.
        if (language.equals("no") && region.equals("NO") && variant.equals("NY")) {
            language = "nn";
            region = "NO";
            variant = "";
        }
        StringBuilder sb = new StringBuilder(16).append(language);
        if (!region.isEmpty()) {
            sb.append('-').append(region);
        }
        if (!variant.isEmpty()) {
            sb.append('-').append(variant);
        }
        return sb.toString();
    }

    /**
     * Takes scheme, host, port and path from the redirect where it has them and from the original
     * URL otherwise; the query always comes from the original and the redirect's own query and
     * fragment are not used.
     */
    private static String combineUrl(String url, String redirectUrl) {
        if (null == redirectUrl) {
            return url;
        }
        Uri mainUri = Uri.parse(url);
        Uri redirectUri = Uri.parse(redirectUrl);

        String redirectScheme = redirectUri.getScheme();
        String redirectHost = redirectUri.getHost();
        int redirectPort = redirectUri.getPort();
        String redirectPath = redirectUri.getPath();

        String newUrl = ((null == redirectScheme || redirectScheme.equals("")) ?
                mainUri.getScheme() : redirectScheme) + "://" +
                ((null == redirectHost || redirectHost.equals("")) ? mainUri.getHost() :
                        redirectHost) + ((redirectPort == -1) ? ((mainUri.getPort() == -1) ? "" : ":" + mainUri.getPort()) : ":" + redirectPort) +
                ((null == redirectPath || redirectPath.equals("")) ? mainUri.getPath() : redirectPath);

        // append the query of the main url, if any
        String query = mainUri.getQuery();
        if (null != query) {
            newUrl = newUrl + "?" + query;
        }
        return newUrl;
    }

    public static void resetLastRunTime(@NonNull Context context) {
    }

}
