/*
 * Reads the app's map key from its manifest meta-data through the PackageManager.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's map key: the manifest's meta-data of the name META_MAP_KEY, or null.
 */
public final class MapKeyUtils {
    public static final String META_MAP_KEY = "com.sankuai.meituan.mapsdk.key";

    private MapKeyUtils() {
    }

    public static String getMapKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data. Bundle.getString also
            // returns null when the name is absent or its value is not a string.
            return info.metaData == null ? null : info.metaData.getString(META_MAP_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name should always resolve; this path just yields null.
            return null;
        }
    }
}
