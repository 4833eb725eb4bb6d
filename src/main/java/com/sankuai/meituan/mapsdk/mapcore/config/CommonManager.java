package com.sankuai.meituan.mapsdk.mapcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * What every map service request carries: the map key in its query, and the app and SDK in its
 * headers.
 */
public class CommonManager {

    public static void preInject(Context context, Map<String, String> query) {
        String key = MapInitializer.getMapKey();
        if (!query.containsKey("key") && !TextUtils.isEmpty(key)) {
            query.put("key", key);
        }
    }

    public static Map<String, String> addHeaders(Context context, Map<String, String> query) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", context.getPackageName());
        headers.put("mapsdk_ver", RenderEngine.VERSION);
        return headers;
    }
}
