/*
 * Joins category, event and optional data or message into one space-separated line under a fixed
 * tag. Events and messages go out at info level, failures at error level.
 */
package com.sankuai.meituan.enterprise.utils.log;

import com.sankuai.wme.utils.LogUtil;

import java.util.HashMap;

/**
 * The pages' business events, written to the app's log.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    public static void logEvent(String category, String event, HashMap data) {
        // Null data adds nothing; otherwise the map's toString is appended, e.g. "login click
        // {k=v}".
        LogUtil.info(TAG, category + " " + event + (data == null ? "" : " " + data));
    }

    public static void logFailure(String category, String event) {
        LogUtil.error(TAG, category + " " + event);
    }

    public static void logMessage(String category, String event, String message) {
        LogUtil.info(TAG, category + " " + event + " " + message);
    }
}
