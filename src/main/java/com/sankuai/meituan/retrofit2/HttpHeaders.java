package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * Header rules shared by the interceptors.
 */
public final class HttpHeaders {

    private HttpHeaders() {
    }

    /** The value of the first line with this name, in any letter case; null when there is none. */
    public static String getValueFromHeaders(String name, List<Header> headers) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Whether a response carries a body: never for HEAD, nor for 1xx, 204 and 304 unless it
     * declares a length or a chunked transfer.
     */
    public static boolean hasBody(String method, RawResponse response) {
        if ("HEAD".equals(method)) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = getValueFromHeaders("Content-Length", response.headers());
        return (length != null && !"-1".equals(length))
                || "chunked".equalsIgnoreCase(getValueFromHeaders("Transfer-Encoding", response.headers()));
    }
}
