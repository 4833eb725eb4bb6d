/*
 * Reads and writes the preload switch through DebugHelper.enablePreload, so both classes share one
 * value. The setter also stores it under the key that DebugHelper.init() reads back on the next
 * start.
 */
package com.meituan.mmp.lib.engine;

import android.preference.PreferenceManager;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Whether engines are preloaded: the debug switch "debug_enable_preload".
 */
public final class PreloadSettings {
    private PreloadSettings() {
    }

    public static boolean isPreloadEnabled() {
        return DebugHelper.enablePreload;
    }

    public static void setPreloadEnabled(boolean enabled) {
        DebugHelper.enablePreload = enabled;
        PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                .putBoolean("debug_enable_preload", enabled).apply();
    }
}
