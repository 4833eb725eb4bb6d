package com.meituan.android.yoda.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.config.launch.LaunchConfig;

import java.util.HashMap;
import java.util.Map;

/** Opens the verification page for a request code and keeps who is told its outcome. */
public final class ActionDispatcher {
    /** The kind of launch this library has: the step opens in the verification page. */
    public static final int PAGE = 1;

    private static final ActionDispatcher PAGE_DISPATCHER = new ActionDispatcher();
    private static final Map<String, YodaResponseListener> LISTENERS = new HashMap<>();

    private ActionDispatcher() {
    }

    public static ActionDispatcher of(int kind) {
        return PAGE_DISPATCHER;
    }

    /**
     * @param requestCode     the request that hands the check on, or null for a new check
     * @param type            the step to show first, or -1 for the first the server offers
     * @param launchCallback  run once the page is asked for (the old page closes), or null
     * @param resultCallback  told the outcome; null: the listener of launchInfo
     */
    public void start(LaunchConfig.LaunchInfo launchInfo, String requestCode, String nextRequestCode, Activity activity,
                      int type, Runnable launchCallback, YodaResponseListener resultCallback) {
        Log.d("ActionDispatcher", "verify " + nextRequestCode + (requestCode == null ? "" : " after " + requestCode));
        synchronized (LISTENERS) {
            LISTENERS.put(nextRequestCode, resultCallback != null ? resultCallback : launchInfo == null ? null : launchInfo.listener);
        }
        activity.startActivity(new Intent(activity, YodaConfirmActivity.class)
                .putExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE, nextRequestCode)
                .putExtra(YodaConfirmActivity.EXTRA_TYPE, type));
        if (launchCallback != null) {
            launchCallback.run();
        }
    }

    /** Who is told the outcome of the request code, until {@link #release}. */
    public static YodaResponseListener listenerOf(String requestCode) {
        synchronized (LISTENERS) {
            return LISTENERS.get(requestCode);
        }
    }

    public static void release(String requestCode) {
        synchronized (LISTENERS) {
            LISTENERS.remove(requestCode);
        }
    }
}
