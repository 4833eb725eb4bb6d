package com.sankuai.meituan.mapsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map SDK's own saved settings. Until a map view has handed the SDK its context, none are
 * read or kept.
 */
public final class SdkPrefsHelper {
    private static SdkPrefsHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SdkPrefsHelper(Context context) {
        this.context = context;
        this.preferences = context == null ? null : context.getSharedPreferences("mtmapsdk_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPrefsHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SdkPrefsHelper(context);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
