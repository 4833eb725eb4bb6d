/*
 * Turns on MMP debug mode when it receives the debug-switch broadcast. It also records whether
 * preload is enabled, taken from the intent's enablePreload extra.
 */
package com.meituan.mmp.dev.devtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.trace.TraceLogger;

public class MMPDebugSwitchBroadcastReceiver extends BroadcastReceiver {

    public static final String DEBUG_SWITCH_ACTION = "com.meituan.mmp.lib.DEBUG_SWITCH";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored and leave all flags as they were.
        if (DEBUG_SWITCH_ACTION.equals(intent.getAction())) {
            // Each setting is written twice. The shared preference keeps it across process
            // restarts, and the static DebugHelper field makes it take effect in the running
            // process at once.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mmp_debug", true).apply();
            DebugHelper.debug = true;
            // When the sender omits the extra, preload stays enabled, because the default here is
            // true.
            boolean preloadEnabled = intent.getBooleanExtra("enablePreload", true);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("debug_enable_preload", preloadEnabled).apply();
            DebugHelper.enablePreload = preloadEnabled;
            TraceLogger.log("mmp debug switch is enabled by broadcast, preload enabled: " + preloadEnabled);
        }
    }
}
