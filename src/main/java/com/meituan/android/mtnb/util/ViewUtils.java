/*
 * Converts dp to pixels for the screen's density.
 */
package com.meituan.android.mtnb.util;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 then truncating rounds: 10 dp at density 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
