/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): the answer of
 * NVDefaultNetworkService. A failed exchange has no status (-1) and carries its error.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;

public class Response {
    /** The channel the answer came by: 0, plain HTTP, the only one this stand-in has. */
    public int tunnel;
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;

    Response(Builder builder) {
        tunnel = builder.tunnel;
        statusCode = builder.statusCode;
        headers = builder.headers;
        result = builder.result;
        error = builder.error;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    /** A 2xx answer. */
    public boolean isSuccess() {
        return error == null && statusCode >= 200 && statusCode < 300;
    }

    public static class Builder {
        private int tunnel;
        private int statusCode = -1;
        private HashMap<String, String> headers;
        private byte[] result;
        private Object error;

        public Builder() {
        }

        public Builder(Response response) {
            tunnel = response.tunnel;
            statusCode = response.statusCode;
            headers = response.headers;
            result = response.result;
            error = response.error;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
