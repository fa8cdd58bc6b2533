/*
 * Converts between epoch milliseconds and UTC timestamp strings, and formats epoch values for
 * display. Parsing and printing share one pattern, with milliseconds and literal 'T' and 'Z'
 * characters, interpreted in UTC. Display helpers use the default locale and time zone, or the
 * device's date and time settings through a Context. INVALID_DATE is returned on a parse failure
 * and shown as "N/A".
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helper class for converting between ISO8601 time strings and epoch longs.
 */
public class TimeUtil {
    public  static final long   INVALID_DATE = -1L;
    private static final int    MAXIMUM_EVENT_HOURS = 24;
    private static final String TAG = "TimeUtil";

    public static long parseDateTimeToEpoch(@NonNull String dateTime) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. 'Z' is a literal here, so input that ends in a numeric offset instead of Z
        // fails to parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date eventDate = dateFormat.parse(dateTime);
            return eventDate.getTime();
        } catch (ParseException e) {
            WelvanexLog.e(TAG, "(parseDateTimeToEpoch) Faile to parse \"" + dateTime + "\"!", e);
        }
        // Parse failures are logged and reported as INVALID_DATE (-1) instead of throwing.
        return INVALID_DATE;
    }

    public static String parseEpochToDateTime(long epoch) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(epoch));
    }

    public static String formatEventDate(long date) {
        final String invalidDateSring = "N/A";

        if (date == INVALID_DATE) {
            return invalidDateSring;
        }

        // Medium date with short time, in the default locale and time zone, unlike the UTC strings
        // produced above.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        if (dateFormat == null) {
            return invalidDateSring;
        } else {
            return dateFormat.format(new Date(date));
        }
    }

    public static String getEventDateOnly(Context ctx, long date) {
        Date dateObj = new Date(date);
        // The pattern follows the user's date format setting, obtained through ctx.
        return android.text.format.DateFormat.getDateFormat(ctx).format(dateObj);
    }

    public static String getEventTimeOnly(Context ctx, long date) {
        Date dateObj = new Date(date);
        return android.text.format.DateFormat.getTimeFormat(ctx).format(dateObj);
    }

    private TimeUtil() {
        // Explicitly noninstantiable
    }
}
