/*
 * Writes offline-package messages to the Android log at info level under one tag.
 */
package com.meituan.android.offline;

import android.util.Log;

/**
 * The offline packages' log.
 */
public final class OfflineLogger {
    private static final String TAG = "offline";

    private OfflineLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
