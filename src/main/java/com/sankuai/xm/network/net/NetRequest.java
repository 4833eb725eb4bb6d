/*
 * A plain mutable carrier for one request as it travels through the interceptors and into a
 * NetClient. Interceptors may rewrite any field before the call sends it.
 */
package com.sankuai.xm.network.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A request as a NetClient sends it. Method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE. Times are in
 * milliseconds.
 */
public class NetRequest {
    public String mUrl;
    public int mMethod;
    public HashMap<String, String> mHeaders = new HashMap<>();
    public String mBody;
    /**
     * A value of 0 or less makes OkHttpNetCall fall back to the client's default timeout.
     */
    public long mConnectTime;
    public long mReadTime;
    public boolean mIsSharkDisable;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * The headers are copied into a HashMap of this request's own.
     */
    public void setHeaders(Map<String, String> headers) {
        // A null argument leaves an empty map rather than null, so later header lookups and loops
        // still work.
        mHeaders = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    /**
     * Reads the stream to its end as UTF-8 text; a null stream leaves no body.
     */
    public void setBody(InputStream body) {
        // The caller keeps the stream, which is not closed here.
        if (body == null) {
            mBody = null;
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks and appends each chunk until read returns no more bytes,
            // then decodes the whole buffer once, so a multi-byte character split across chunks
            // still decodes correctly.
            for (int n; (n = body.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            mBody = out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure surfaces as an unchecked exception, so callers of this setter need no
            // throws clause.
            throw new IllegalArgumentException("unreadable request body", e);
        }
    }

    public long getConnectTime() {
        return mConnectTime;
    }

    public void setConnectTime(long connectTime) {
        mConnectTime = connectTime;
    }

    public long getReadTime() {
        return mReadTime;
    }

    public void setReadTime(long readTime) {
        mReadTime = readTime;
    }

    public boolean isSharkDisable() {
        return mIsSharkDisable;
    }

    public void setIsSharkDisable(boolean sharkDisable) {
        mIsSharkDisable = sharkDisable;
    }
}
