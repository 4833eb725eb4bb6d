/*
 * Reads screen width and height in pixels from the system Resources' display metrics, not from any
 * window.
 */
package com.meituan.mmp.lib.utils;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
