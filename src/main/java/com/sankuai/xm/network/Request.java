package com.sankuai.xm.network;

import com.sankuai.xm.network.httpurlconnection.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for a Scheduler: where it goes, what it carries, and when and how it is sent.
 * Method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE. A timeout of 0 leaves the choice to the scheduler.
 * A merge request (isMergeRequest) waits mergeInterval() so that later requests with the same
 * mergeKey() can fold into it through merge().
 */
public abstract class Request {
    public String mUrl;
    public int mMethod;
    public Map<String, String> mHeaders = new HashMap<>();
    public String mBody;
    public long mConnectTimeOut;
    public long mReadTimeOut;
    public int mPriority;
    public long mDelay;
    public boolean mSharkDisable;
    public String mMTraceId;
    public RequestRetryStrategy mRetryStrategy = new RequestRetryStrategy();
    public HttpCallback mCallback;

    public Request(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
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

    public String getBody() {
        return mBody;
    }

    public long getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public long getReadTimeOut() {
        return mReadTimeOut;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * Milliseconds to wait before the request is sent.
     */
    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }

    public boolean isSharkDisable() {
        return mSharkDisable;
    }

    public String getMTraceId() {
        return mMTraceId;
    }

    public void onPreExecute() {
    }

    public RequestRetryStrategy getRequestRetryStrategy() {
        return mRetryStrategy;
    }

    public HttpCallback getCallback() {
        return mCallback;
    }

    /** A 200, 201 or 204 answer, handed to the callback. */
    public void parseResponse(Response response) {
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    public void parseError(Error error) {
        parseError(error.code, error.msg, error.code, -1);
    }

    public void parseError(int code, String msg, int errorCode, int tunnel) {
        if (mCallback != null) {
            mCallback.onFailure(code, msg);
        }
    }

    public boolean isMergeRequest() {
        return false;
    }

    public String mergeKey() {
        return null;
    }

    public long mergeInterval() {
        return 0;
    }

    public void merge(Request request) {
    }

    public static class Error {
        public int code;
        public String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
