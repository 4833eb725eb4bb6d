package com.meituan.peacock.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Units and colours of the peacock theme.
 */
public final class PckUtils {

    private PckUtils() {
    }

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A "#RRGGBB" or "#AARRGGBB" colour. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
