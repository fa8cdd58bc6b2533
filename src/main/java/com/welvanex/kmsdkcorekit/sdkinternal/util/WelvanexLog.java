/*
 * Wraps android.util.Log behind one static threshold. Each method logs only when the current level
 * is at or below that method's level, and returns 0 when it skips. Messages that are null are
 * skipped, and so are null throwables in the overloads that take one.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.util.Log;

public class WelvanexLog {

    public static final int VERBOSE = 2;
    public static final int DEBUG   = 3;
    public static final int INFO    = 4;
    public static final int WARN    = 5;
    public static final int ERROR   = 6;
    public static final int ASSERT  = 7;

    /**
     * Defaults to WARN, so only w and e calls reach the system log until setLogLevel changes it.
     */
    private static int gLogLevel = WARN;


    public static int e(String tag, String msg) {
        // With the default level 5, the check 5 > 6 is false and the error is logged. d checks 5 >
        // 3, which is true, so it returns 0 without logging.
        if(gLogLevel > ERROR || msg == null) {
            return 0;
        }

        return Log.e(tag, msg);
    }


    public static int e(String tag, String msg, Throwable tr) {
        // A null Throwable suppresses the whole message instead of logging it without a stack
        // trace.
        if(gLogLevel > ERROR || msg == null || tr == null) {
            return 0;
        }

        return Log.e(tag, msg, tr);
    }


    public static int w(String tag, String msg) {
        if(gLogLevel > WARN || msg == null) {
            return 0;
        }

        return Log.w(tag, msg);
    }


    public static int w(String tag, String msg, Throwable tr) {
        if(gLogLevel > WARN || msg == null || tr == null) {
            return 0;
        }

        return Log.w(tag, msg, tr);
    }


    public static int i(String tag, String msg) {
        if(gLogLevel > INFO || msg == null) {
            return 0;
        }

        return Log.i(tag, msg);
    }


    public static int i(String tag, String msg, Throwable tr) {
        if(gLogLevel > INFO || msg == null || tr == null) {
            return 0;
        }

        return Log.i(tag, msg, tr);
    }


    public static int d(String tag, String msg) {
        if(gLogLevel > DEBUG || msg == null) {
            return 0;
        }

        return Log.d(tag, msg);
    }


    public static int d(String tag, String msg, Throwable tr) {
        if(gLogLevel > DEBUG || msg == null || tr == null) {
            return 0;
        }

        return Log.d(tag, msg, tr);
    }


    public static int v(String tag, String msg) {
        if(gLogLevel > VERBOSE || msg == null) {
            return 0;
        }

        return Log.v(tag, msg);
    }


    public static int v(String tag, String msg, Throwable tr) {
        if(gLogLevel > VERBOSE || msg == null || tr == null) {
            return 0;
        }

        return Log.v(tag, msg, tr);
    }


    /**
     * Any int is accepted; ASSERT (7) silences every method, since 7 is above ERROR, and VERBOSE
     * (2) lets all through.
     */
    public static void setLogLevel(int logLevel) {
        gLogLevel = logLevel;
    }

}
