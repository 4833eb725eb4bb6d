/*
 * Holds the library's debug switches as static fields and mirrors them into the app's default
 * preferences. init() loads each stored key into its field, using the same defaults the fields
 * start with. Each setter assigns the field first, then queues the preference write with apply(),
 * which returns before the write reaches disk. sp() takes its context from MMPEnvHelper, so init()
 * and the setters need that context to be set before they run.
 */
package com.meituan.mmp.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Debug switches of the mini-program library, kept in the app's default preferences so the debug
 * screen and the switch broadcast survive restarts.
 */
public final class DebugHelper {
    public static volatile boolean debug;
    /**
     * Starts true, the same default init() uses, so preloading stays on before init() runs and
     * when the key was never written.
     */
    public static volatile boolean enablePreload = true;
    public static String widgetDefaultUrl;
    public static boolean navigateInWidget;
    public static boolean ignoreWidgetApiFail;
    public static boolean debugWebView;
    public static boolean keepCachedVersion;
    public static boolean debugV8;
    public static boolean mapTypeOverridden;
    public static boolean forceSameLayerErrorDowngrade;
    public static boolean replaceMmpSdk;
    /**
     * Stays null until a value is stored under "debug_use_mt_webview", so callers can tell "no
     * choice yet" apart from an explicit false.
     */
    private static Boolean useMtWebView;
    private static int multiProcessMode;

    private DebugHelper() {
    }

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext());
    }

    /**
     * Reads every switch back from the preferences.
     */
    public static void init() {
        SharedPreferences sp = sp();
        debug = sp.getBoolean("mmp_debug", false);
        enablePreload = sp.getBoolean("debug_enable_preload", true);
        widgetDefaultUrl = sp.getString("debug_widget_default_url", null);
        navigateInWidget = sp.getBoolean("debug_navigate_in_widget", false);
        ignoreWidgetApiFail = sp.getBoolean("debug_ignore_widget_api_fail", false);
        debugWebView = sp.getBoolean("debug_webview", false);
        keepCachedVersion = sp.getBoolean("debug_keep_cached_version", false);
        debugV8 = sp.getBoolean("debug_v8", false);
        replaceMmpSdk = sp.getBoolean("debug_replace_mmp_sdk", false);
        // contains() is checked first because getBoolean would turn a missing key into false and
        // lose the null.
        useMtWebView = sp.contains("debug_use_mt_webview") ? sp.getBoolean("debug_use_mt_webview", false) : null;
        multiProcessMode = sp.getInt("debug_multi_process_mode", 0);
    }

    public static void setNavigateInWidget(boolean value) {
        navigateInWidget = value;
        sp().edit().putBoolean("debug_navigate_in_widget", value).apply();
    }

    public static void setIgnoreWidgetApiFail(boolean value) {
        ignoreWidgetApiFail = value;
        sp().edit().putBoolean("debug_ignore_widget_api_fail", value).apply();
    }

    public static void setKeepCachedVersion(boolean value) {
        keepCachedVersion = value;
        sp().edit().putBoolean("debug_keep_cached_version", value).apply();
    }

    /**
     * Null while no choice was made, so the online setting applies.
     */
    public static Boolean getUseMtWebView() {
        return useMtWebView;
    }

    public static void setUseMtWebView(boolean value) {
        useMtWebView = value;
        sp().edit().putBoolean("debug_use_mt_webview", value).apply();
    }

    /**
     * 0 follows the online setting, 1 forces multi-process on, 2 forces it off.
     */
    public static int getMultiProcessMode() {
        return multiProcessMode;
    }

    public static void setMultiProcessMode(int mode) {
        multiProcessMode = mode;
        sp().edit().putInt("debug_multi_process_mode", mode).apply();
    }
}
