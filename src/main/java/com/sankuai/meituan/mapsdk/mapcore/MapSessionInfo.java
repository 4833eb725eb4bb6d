package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;

/**
 * What the map SDK knows of the app it runs in: the application context. No user signs in to the
 * map and the app gets no map settings from a config server, so the user id is empty and there is
 * no map config.
 */
public final class MapSessionInfo {
    private static volatile Context context;

    private MapSessionInfo() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        MapSessionInfo.context = context;
    }

    public static String getUserId() {
        return "";
    }

    public static MapConfig getMapConfig() {
        return null;
    }
}
