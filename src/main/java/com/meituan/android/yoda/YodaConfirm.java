package com.meituan.android.yoda;

import android.app.Activity;

import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.config.launch.LaunchConfig;

/**
 * The library's entry: verifies the user for a request code that the app's server handed out.
 * The verification page opens with the first step the server offers for that code; the listener
 * hears how it ended.
 */
public final class YodaConfirm {
    private YodaConfirm() {
    }

    public static void confirm(Activity activity, String requestCode, YodaResponseListener listener) {
        LaunchConfig.LaunchInfo launchInfo = new LaunchConfig.LaunchInfo(listener);
        LaunchConfig.getInstance().setLaunchInfo(launchInfo);
        ActionDispatcher.of(ActionDispatcher.PAGE).start(launchInfo, null, requestCode, activity, -1, null, null);
    }
}
