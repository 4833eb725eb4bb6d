package com.meituan.android.yoda.config;

import android.text.TextUtils;

import com.meituan.android.yoda.retrofit.Error;

/** How the steps read the verification server's error codes. */
public final class ErrorConfig {
    /** No answer from the server, or one that could not be read. */
    public static final int CODE_NETWORK = -1;
    /** Answers came too often; the check asks the user to wait. */
    public static final int CODE_TOO_FREQUENT = 121038;
    /** The request is closed: expired, or too many wrong answers. No further answer is taken. */
    private static final int[] TERMINAL_CODES = {121009, 121046};

    private ErrorConfig() {
    }

    public static boolean isTerminalCode(int code) {
        for (int terminal : TERMINAL_CODES) {
            if (terminal == code) {
                return true;
            }
        }
        return false;
    }

    /** A judged answer after which the picture check gives up: too frequent, or the request closed. */
    public static boolean isVerifyErrorCode(int code) {
        return code == CODE_TOO_FREQUENT || isTerminalCode(code);
    }

    /** A message the server sends with no code: it is shown and ends the check. */
    public static boolean isNoticeError(Error error) {
        return error != null && error.code == 0 && !TextUtils.isEmpty(error.message);
    }

    public static boolean isNetworkError(Error error) {
        return error != null && error.code == CODE_NETWORK;
    }
}
