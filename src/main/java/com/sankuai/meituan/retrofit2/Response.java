package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * A finished exchange: the status, the header lines and, for a 2xx answer, the converted body.
 */
public final class Response<T> {
    private final RawResponse rawResponse;
    private final T body;

    Response(RawResponse rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public int code() {
        return rawResponse.code();
    }

    public boolean isSuccessful() {
        return code() >= 200 && code() < 300;
    }

    public List<Header> headers() {
        return rawResponse.headers();
    }

    /** The converted body; null when the answer was not 2xx. */
    public T body() {
        return body;
    }
}
