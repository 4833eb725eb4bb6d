package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * A module of APIs that the mini program's service calls by name.
 */
public abstract class ServiceApi {
    public abstract String[] getApiNames();

    public abstract void invoke(String api, JSONObject param, IApiCallback callback);
}
