package com.sankuai.meituan.mapsdk.core;

import android.os.Build;

import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

/**
 * The map's monitoring event types, and the detail text sent with them.
 */
public final class MapSniffer {
    private MapSniffer() {
    }

    public interface Type {
        String LIBRARY_LOAD = "mtmap_library_load";
    }

    public static String buildLog(String message) {
        return "mapsdk " + RenderEngine.VERSION + ", abi " + Build.CPU_ABI + ", sdk " + Build.VERSION.SDK_INT + ": " + message;
    }
}
