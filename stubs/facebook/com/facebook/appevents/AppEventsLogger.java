// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: logs the events only.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Only logs; the SDK's logger sends events to Facebook.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger(stub)";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }
}
