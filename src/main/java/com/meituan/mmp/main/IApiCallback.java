package com.meituan.mmp.main;

import org.json.JSONObject;

/**
 * Answer of one mini-program API call.
 */
public interface IApiCallback {
    void onSuccess(JSONObject result);

    void onFail();
}
