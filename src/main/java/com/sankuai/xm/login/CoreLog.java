package com.sankuai.xm.login;

import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The connection core's log: String.format messages under the tag "core", written to the SDK log.
 */
public class CoreLog {
    public static final String TAG = "core";

    public static void i(String format, Object... args) {
        BaseLogWrapper.getInstance().i(TAG, format, args);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        BaseLogWrapper.getInstance().e(TAG, throwable, format, args);
    }
}
