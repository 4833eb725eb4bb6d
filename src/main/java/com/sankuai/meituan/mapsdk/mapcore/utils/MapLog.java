/*
 * Logging under the "mtmapsdk" tag, at debug, info and error levels. Events are written at info.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

import java.util.Map;

/**
 * The map SDK's log.
 */
public final class MapLog {
    private static final String TAG = "mtmapsdk";

    private MapLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logEvent(String event, Map<String, Object> values) {
        // A null map logs only the event name. Otherwise the map's toString is appended, such as
        // "mtmapsdk_clear_cache {code=1}".
        Log.i(TAG, values == null ? event : event + " " + values);
    }
}
