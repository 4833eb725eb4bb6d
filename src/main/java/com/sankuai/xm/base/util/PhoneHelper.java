package com.sankuai.xm.base.util;

import android.content.Context;
import android.os.PowerManager;

public class PhoneHelper {
    /**
     * True when the screen is off (the device is not interactive).
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }
}
