package com.sankuai.xm.log;

import android.util.Log;

import com.sankuai.xm.extend.IBaseLog;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The SDK's own error log, used where a wrapper or a proxy catches a fault. It writes to the log
 * target that BaseLogWrapper holds, and to android.util.Log when there is none or the target
 * itself fails; it never goes back through the wrapper, so a failing target cannot loop.
 */
public class BaseLog {
    public static final String TAG = "BaseLog";

    public static void e(String format, Object... args) {
        e(null, format, args);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        IBaseLog target = BaseLogWrapper.getInstance().getTarget();
        if (target != null) {
            try {
                target.e(TAG, throwable, format, args);
                return;
            } catch (Exception ignored) {
                // falls through to the system log
            }
        }
        Log.e(TAG, format(format, args), throwable);
    }

    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
