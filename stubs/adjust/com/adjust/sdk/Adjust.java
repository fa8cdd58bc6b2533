// Stand-in for the Adjust SDK's com.adjust.sdk.Adjust (4.x API; Adjust's servers can't be reached
// here): logs only. There is no Adjust server, so no device id (adid) is ever handed out.
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust(stub)";

    private static boolean sEnabled;

    public static void onCreate(AdjustConfig config) {
        sEnabled = true;
        Log.i(TAG, "onCreate " + config);
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event);
    }

    public static void appWillOpenUrl(Uri url) {
        Log.d(TAG, "appWillOpenUrl " + url);
    }

    public static String getAdid() {
        return null;
    }
}
