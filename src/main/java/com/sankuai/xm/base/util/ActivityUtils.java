package com.sankuai.xm.base.util;

import android.app.Activity;

public class ActivityUtils {
    /**
     * True when the activity can still show a window: it is neither finishing nor destroyed.
     */
    public static boolean isValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
