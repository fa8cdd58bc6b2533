/*
 * Thin wrapper over android.util.Log that drops messages below a process-wide threshold held in
 * gLogLevel. Each method compares the threshold with its own priority. It either returns 0 without
 * logging, or forwards to the matching Log call and returns that call's result.
 */
package com.welvanex.hangtime.util;

import android.util.Log;

public class AppLog {

    /**
     * Starts at WARN, so until setLogLevel is called only w and e write anything.
     */
    private static int gLogLevel = Log.WARN;

    private AppLog() {

    }

    /**
     * Affects all later calls in the process. For example, passing Log.DEBUG lets d, i, w and e
     * through while v stays silent.
     */
    public static void setLogLevel(int level) {
        gLogLevel = level;
    }

    /**
     * A suppressed call returns 0, while a forwarded call returns Log's own result, the number of
     * bytes written.
     */
    public static int v(String tag, String msg) {
        if(gLogLevel > Log.VERBOSE) {
            return 0;
        }
        return Log.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        if(gLogLevel > Log.VERBOSE) {
            return 0;
        }
        return Log.v(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        if(gLogLevel > Log.DEBUG) {
            return 0;
        }
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        if(gLogLevel > Log.DEBUG) {
            return 0;
        }
        return Log.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        if(gLogLevel > Log.INFO) {
            return 0;
        }
        return Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        if(gLogLevel > Log.INFO) {
            return 0;
        }
        return Log.i(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        if(gLogLevel > Log.WARN) {
            return 0;
        }
        return Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        if(gLogLevel > Log.WARN) {
            return 0;
        }
        return Log.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        if(gLogLevel > Log.WARN) {
            return 0;
        }
        return Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        if(gLogLevel > Log.ERROR) {
            return 0;
        }
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        if(gLogLevel > Log.ERROR) {
            return 0;
        }
        return Log.e(tag, msg, tr);
    }
}
