package com.sankuai.xm.login;

import com.sankuai.xm.extendwrapper.BaseLogWrapper;

/**
 * The login layer's log: String.format messages under the tag "login", written to the SDK log.
 */
public class LoginLog {
    public static final String TAG = "login";

    public static void d(String format, Object... args) {
        BaseLogWrapper.getInstance().d(TAG, format, args);
    }
}
