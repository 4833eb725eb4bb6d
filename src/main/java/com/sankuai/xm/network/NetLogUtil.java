package com.sankuai.xm.network;

import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The network layer's log: String.format messages under the tag "network", written to the SDK log.
 */
public class NetLogUtil {
    public static final String TAG = "network";

    public static void i(String format, Object... args) {
        BaseLogWrapper.getInstance().i(TAG, format, args);
    }

    public static void d(String format, Object... args) {
        BaseLogWrapper.getInstance().d(TAG, format, args);
    }

    public static void e(String format, Object... args) {
        BaseLogWrapper.getInstance().e(TAG, format, args);
    }
}
