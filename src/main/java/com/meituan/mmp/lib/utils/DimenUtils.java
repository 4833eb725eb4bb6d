/*
 * Converts dp to whole pixels by system density, e.g. 10dp at 1.5 gives 15.
 */
package com.meituan.mmp.lib.utils;

import android.content.res.Resources;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
