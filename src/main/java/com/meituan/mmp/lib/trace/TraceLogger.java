/*
 * Wraps android.util.Log: info and warn take the caller's tag, while log always uses "MMP".
 */
package com.meituan.mmp.lib.trace;

import android.util.Log;

/**
 * The library's log.
 */
public final class TraceLogger {
    private static final String TAG = "MMP";

    private TraceLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
