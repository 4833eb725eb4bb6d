/*
 * Stand-in for the monitoring library's reporter (com.meituan.android.common.sniffer): the app has no
 * monitoring server here, so each report goes to the log.
 */
package com.meituan.android.common.sniffer;

import android.util.Log;

public final class Sniffer {
    private static final String TAG = "Sniffer";

    private Sniffer() {
    }

    /** A normal event of a business module. */
    public static void normal(String business, String module, String type) {
        Log.i(TAG, business + "/" + module + "/" + type);
    }

    /** An abnormal event, with what it is and its details. */
    public static void smell(String business, String module, String type, String describe, String log) {
        Log.w(TAG, business + "/" + module + "/" + type + ": " + describe + "\n" + log);
    }
}
