package com.sankuai.xm.network;

import java.util.Map;

/**
 * A successful HTTP answer (200, 201 or 204) handed to Request.parseResponse. tunnel tells the
 * channel it came by: 0 plain http, 8 https, 2 or 3 Shark.
 */
public class Response {
    public int mStatusCode;
    public String mData;
    public Map<String, String> mHeaders;
    public int mTunnel;

    public Response(int statusCode, String data, Map<String, String> headers, int tunnel) {
        mStatusCode = statusCode;
        mData = data;
        mHeaders = headers;
        mTunnel = tunnel;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getData() {
        return mData;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getTunnel() {
        return mTunnel;
    }
}
