package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.network.Response;

/**
 * The result of a Request: its answer (200, 201 or 204), or an error code and message (negative
 * codes are the SDK's own: -1001 bad url, -1002 no network, -598 no answer).
 */
public abstract class HttpCallback {
    public String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    public abstract void onSuccess(Response response);

    public abstract void onFailure(int code, String message);
}
