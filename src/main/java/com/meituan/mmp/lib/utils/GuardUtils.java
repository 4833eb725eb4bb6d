/*
 * Reads and writes the guard switch in the default preferences on every call, with no cached
 * field. After a set, the next read in this process sees the new value even before apply() reaches
 * disk, and a key never written reads as enabled.
 */
package com.meituan.mmp.lib.utils;

import android.preference.PreferenceManager;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * The library's guard switch, kept in the default preferences as "debug_guard_enabled".
 */
public final class GuardUtils {
    private GuardUtils() {
    }

    public static boolean isGuardEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).getBoolean("debug_guard_enabled", true);
    }

    public static void setGuardEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit()
                .putBoolean("debug_guard_enabled", enabled).apply();
    }
}
