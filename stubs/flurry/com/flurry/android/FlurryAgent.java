// Stand-in for Flurry's com.flurry.android.FlurryAgent (Flurry's servers can't be reached here):
// events and user details are logged only.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent(stub)";

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d(TAG, "logEvent " + eventId + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "endTimedEvent " + eventId);
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void setVersionName(String versionName) {
        Log.d(TAG, "setVersionName " + versionName);
    }

    public static class Builder {
        private boolean mLogEnabled;
        private int mLogLevel = Log.WARN;

        public Builder withLogEnabled(boolean logEnabled) {
            mLogEnabled = logEnabled;
            return this;
        }

        /**
         * Ignores the flag; Flurry's builder would report uncaught exceptions when it is true.
         */
        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long sessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        /**
         * Only logs the settings; Flurry's build starts the agent with this key.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "build with key " + apiKey + " (log " + (mLogEnabled ? "on" : "off")
                    + ", level " + mLogLevel + ")");
        }
    }
}
