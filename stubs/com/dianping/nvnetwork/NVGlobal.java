/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): its global state. Nothing in
 * the app initialises that library, so isInit() stays false and callers take their plain HTTP path.
 */
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {
    private static volatile Context sContext;
    private static volatile boolean sBackgroundMode;

    private NVGlobal() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInit() {
        return sContext != null;
    }

    public static Context context() {
        return sContext;
    }

    /** Whether the app is in the background; this stand-in sends the same way either way. */
    public static void setBackgroundMode(boolean backgroundMode) {
        sBackgroundMode = backgroundMode;
    }
}
