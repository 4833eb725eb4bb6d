package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

/**
 * An answer whose status is not 2xx, where the caller asked for the body alone.
 */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code());
        code = response.code();
    }

    public int code() {
        return code;
    }
}
