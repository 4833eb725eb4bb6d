/*
 * Reads two screen metrics: the display width in pixels and the system status bar height.
 */
package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the framework has no such dimen, so 0 is returned.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
