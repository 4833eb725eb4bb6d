/*
 * A mutable answer that a NetClient fills in and the interceptors may replace on the way back.
 * OkHttpNetCall sets the error message to "" on success and to the code and reason otherwise, for
 * example "404 Not Found". It sets the tunnel to 8 for an https url and to 0 for any other url.
 */
package com.sankuai.xm.network.net;

import java.util.HashMap;
import java.util.Map;

/**
 * An answer as a NetClient returns it. readCount is the number of body bytes read from the wire
 * (0 when the client does not count them).
 */
public class NetResponse {
    public int mStatusCode;
    /**
     * Holds one value per header name. OkHttpNetCall keeps only the last value for a repeated
     * header.
     */
    public HashMap<String, String> mHeaders = new HashMap<>();
    public String mData;
    public String mErrorMsg;
    public int mTunnel;
    public long mReadCount;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        // Copies into a map of this response's own. A null argument gives an empty map.
        mHeaders = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public int getTunnel() {
        return mTunnel;
    }

    public void setTunnel(int tunnel) {
        mTunnel = tunnel;
    }

    public long getReadCount() {
        return mReadCount;
    }

    public void setReadCount(long readCount) {
        mReadCount = readCount;
    }
}
