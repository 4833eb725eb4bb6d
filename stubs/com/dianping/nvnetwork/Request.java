/*
 * Stand-in for the maker's network library (com.dianping.nvnetwork): a request of
 * NVDefaultNetworkService (URL, method, headers, body stream, timeout in milliseconds).
 */
package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;

public class Request {
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final int timeout;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        input = builder.input;
        timeout = builder.timeout;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public int timeout() {
        return timeout;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private HashMap<String, String> headers;
        private InputStream input;
        private int timeout;

        public Builder() {
        }

        public Builder(Request request) {
            url = request.url;
            method = request.method;
            headers = request.headers;
            input = request.input;
            timeout = request.timeout;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
