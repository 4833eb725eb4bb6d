package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;

/**
 * What the map SDK knows of the app it runs in: the application context, the user, and the map
 * settings the app received from its config server.
 */
public final class MapSessionInfo {
    private static volatile Context context;
    private static volatile String userId = "";
    private static volatile MapConfig mapConfig;

    private MapSessionInfo() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        MapSessionInfo.context = context;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        MapSessionInfo.userId = userId;
    }

    public static MapConfig getMapConfig() {
        return mapConfig;
    }

    public static void setMapConfig(MapConfig mapConfig) {
        MapSessionInfo.mapConfig = mapConfig;
    }
}
