// Stand-in for Fabric's com.crashlytics.android.Crashlytics (discontinued, not served): the
// breadcrumbs, exceptions and user details go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Only logcat gets these; Crashlytics itself keeps them for the reports it sends.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics(stub)";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "setUserIdentifier " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "setUserEmail " + email);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "setUserName " + name);
    }
}
