package com.sankuai.meituan.mapsdk.core.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to pixels at the device's density; needs no Context, so static fields can use it. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
