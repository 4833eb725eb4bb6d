/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): its global state. Nothing in
 * the app initialises that library, so isInit() is false and callers take their plain HTTP path.
 */
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {

    private NVGlobal() {
    }

    public static boolean isInit() {
        return false;
    }

    /** The context the library was initialised with: none. */
    public static Context context() {
        return null;
    }

    /** Whether the app is in the background; this stand-in sends the same way either way. */
    public static void setBackgroundMode(boolean backgroundMode) {
    }
}
