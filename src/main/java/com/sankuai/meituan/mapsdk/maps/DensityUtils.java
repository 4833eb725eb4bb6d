/*
 * Converts dp to device pixels using the screen density.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // 3dp at density 1.5 gives 4.5, and adding 0.5 truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
