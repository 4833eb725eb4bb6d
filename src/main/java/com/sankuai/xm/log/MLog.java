package com.sankuai.xm.log;

import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The SDK's log for its modules: a tag and a String.format message, written through
 * BaseLogWrapper to the log that the extension provider supplies.
 */
public class MLog {
    public static void i(String tag, String format, Object... args) {
        BaseLogWrapper.getInstance().i(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        BaseLogWrapper.getInstance().e(tag, format, args);
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        BaseLogWrapper.getInstance().e(tag, throwable, format, args);
    }
}
