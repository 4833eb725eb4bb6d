package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The map's monitoring reports; the app has no monitoring server here, so they go to the map log.
 */
public final class MapReport {
    private MapReport() {
    }

    public static void mapCatReport(Map<String, String> status, Map<String, Float> values) {
        Map<String, Object> event = new HashMap<>();
        event.put("status", status);
        event.put("values", values);
        MapLog.logEvent("mtmapsdk_report", event);
    }

    public static void streamBytes(String key, int bytes) {
        Map<String, Object> event = new HashMap<>();
        event.put(key, bytes);
        MapLog.logEvent("mtmapsdk_stream", event);
    }

    /** code: 0 no version, 1 cleared, 2 already done, 3 rules missing or not matching. */
    public static void mapClearCache(Context context, int code) {
        Map<String, Object> event = new HashMap<>();
        event.put("code", code);
        MapLog.logEvent("mtmapsdk_clear_cache", event);
    }
}
