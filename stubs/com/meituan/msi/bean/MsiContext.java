/*
 * Stand-in for the MSI JS-API framework's call context: it carries one call's answer back to the
 * JavaScript side as JSON, {"code":0,"data":...} on success or {"code":500,"msg":...} on failure.
 */
package com.meituan.msi.bean;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MsiContext {
    private final ValueCallback<String> callback;

    public MsiContext(ValueCallback<String> callback) {
        this.callback = callback;
    }

    public void onSuccess(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", new Gson().toJsonTree(data));
        callback.onReceiveValue(answer.toString());
    }

    public void onError(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 500);
        answer.addProperty("msg", msg);
        callback.onReceiveValue(answer.toString());
    }
}
