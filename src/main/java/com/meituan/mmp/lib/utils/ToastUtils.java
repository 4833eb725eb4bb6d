/*
 * Shows toasts from any thread: each public method picks a duration and passes the message to the
 * private show.
 */
package com.meituan.mmp.lib.utils;

import android.widget.Toast;

import com.meituan.mmp.lib.executor.ExecutorUtils;
import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Toasts of the library, from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toastForLongTime(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * show posts the work to the main thread because Toast needs a Looper thread. It uses the
     * application context, so no activity has to be alive.
     */
    private static void show(final String msg, final int duration) {
        ExecutorUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MMPEnvHelper.getContext(), msg, duration).show();
            }
        });
    }
}
