/*
 * Writes one long under the given key to the context's default shared preferences, saved in the
 * background by apply.
 */
package com.sankuai.meituan.enterprise.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static void putLong(String key, long value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
