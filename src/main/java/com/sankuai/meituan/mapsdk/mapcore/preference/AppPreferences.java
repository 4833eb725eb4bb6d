/*
 * A singleton over the "mtmapsdk_app_prefs" preferences, tied to whatever context MapSessionInfo
 * holds. getInstance builds a new one whenever that context changes.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.mapcore.MapSessionInfo;

/**
 * The map's saved state in the app (such as the last cache-clearing version done).
 */
public final class AppPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AppPreferences instance;

    private final Context context;
    public final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("mtmapsdk_app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        Context context = MapSessionInfo.getContext();
        // Contexts are compared by reference. The constructor calls getSharedPreferences on the
        // context, so MapSessionInfo.setContext must have been given a non-null context first.
        if (instance == null || instance.context != context) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /** The app the map runs in. */
    public String getAppId() {
        return context.getPackageName();
    }
}
