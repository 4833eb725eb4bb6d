package com.sankuai.meituan.wmnetwork.response;

/**
 * Why a request failed: the server's non-zero code and message with its whole answer, or the HTTP
 * status (-1 when no answer came) and the failure's message.
 */
public class ErrorResponse<T> {
    public final int code;
    public final String msg;
    public final T response;

    public ErrorResponse(int code, String msg, T response) {
        this.code = code;
        this.msg = msg;
        this.response = response;
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", msg=" + msg + "}";
    }
}
