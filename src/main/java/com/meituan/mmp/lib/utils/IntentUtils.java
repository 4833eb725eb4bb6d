package com.meituan.mmp.lib.utils;

import android.content.Intent;

/**
 * Reads intent extras that other apps may have filled with anything.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
