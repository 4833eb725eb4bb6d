package com.meituan.android.yoda.retrofit;

/**
 * An error answer of the verification server, or a failure to reach it (code
 * {@link com.meituan.android.yoda.config.ErrorConfig#CODE_NETWORK}).
 */
public class Error {
    public int code;
    public String message;
    /**
     * Set when the server hands the check on to another request: the flow goes on under this code.
     */
    public String requestCode;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + '}';
    }
}
