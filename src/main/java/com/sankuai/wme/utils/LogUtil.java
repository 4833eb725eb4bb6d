package com.sankuai.wme.utils;

import android.util.Log;

/**
 * The app's log: a tag and a message, or a tag and a throwable.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, Throwable t) {
        Log.i(tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
