// Stand-in for com.appsee.Appsee (session recording, discontinued and not served): logs only.
package com.appsee;

import android.util.Log;

public class Appsee {

    private static final String TAG = "Appsee(stub)";

    public static void start() {
        Log.i(TAG, "start");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }
}
