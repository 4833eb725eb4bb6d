/*
 * Writes one fixed info line to the Android log under a shared tag for each suggestion click, zoom
 * or drag; no method takes arguments or keeps state.
 */
package com.sankuai.waimai.addrsdk.log;

import android.util.Log;

/**
 * The address SDK's user-action log.
 */
public final class AddrSdkLog {
    private static final String TAG = "AddrSdkLog";

    private AddrSdkLog() {
    }

    public static void logItemClick() {
        Log.i(TAG, "suggestion item click");
    }

    public static void logZoomIn() {
        Log.i(TAG, "map zoom in");
    }

    public static void logZoomOut() {
        Log.i(TAG, "map zoom out");
    }

    public static void logDrag() {
        Log.i(TAG, "map drag");
    }
}
