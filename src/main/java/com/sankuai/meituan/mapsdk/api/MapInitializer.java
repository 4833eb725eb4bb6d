package com.sankuai.meituan.mapsdk.api;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.meituan.mapsdk.mapcore.MapSessionInfo;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

/**
 * The map SDK's start-up: the application context, the map key, and the page the map is on.
 */
public final class MapInitializer {
    private static volatile String mapKey;
    private static volatile String curPageInfoKey;

    private MapInitializer() {
    }

    /** Called by each map view as it is built; the page key is that of its activity. */
    public static void initMapSDK(Context context) {
        MapSessionInfo.setContext(context.getApplicationContext());
        if (context instanceof Activity) {
            curPageInfoKey = AppUtil.generatePageInfoKey(context);
        }
    }

    /** Called once the engine's native library has loaded. */
    public static void realInitMapSDK() {
        MapLog.log("map engine loaded");
    }

    public static String getCurPageInfoKey() {
        return curPageInfoKey;
    }

    public static void setMapKey(String key) {
        mapKey = key;
    }

    public static String getMapKey() {
        return mapKey;
    }

    /** A map view is gone: its page is no longer current. */
    public static void destroyContext() {
        curPageInfoKey = null;
    }
}
