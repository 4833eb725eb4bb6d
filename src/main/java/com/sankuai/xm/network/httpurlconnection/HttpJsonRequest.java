package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.network.Request;

import org.json.JSONObject;

import java.util.Map;

/**
 * A POST whose body is its parameters as a JSON object.
 */
public class HttpJsonRequest extends Request {
    public HttpJsonRequest(String url, Map<String, Object> params, HttpCallback callback) {
        super(url);
        mCallback = callback;
        mMethod = 1;
        mBody = params == null ? null : new JSONObject(params).toString();
        mHeaders.put("Content-Type", "application/json; charset=utf-8");
    }
}
