// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (not
// served): makes Trackers that log their hits instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics(stub)";

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** A tracker configured by an XML resource; the stand-in notes only the resource id. */
    public Tracker newTracker(int configResId) {
        Log.d(TAG, "newTracker from xml 0x" + Integer.toHexString(configResId));
        return new Tracker("xml:0x" + Integer.toHexString(configResId));
    }

    public Tracker newTracker(String trackingId) {
        Log.d(TAG, "newTracker " + trackingId);
        Tracker tracker = new Tracker(trackingId);
        tracker.set("&tid", trackingId);
        return tracker;
    }
}
