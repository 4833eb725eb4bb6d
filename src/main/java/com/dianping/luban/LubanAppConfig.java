/*
 * Fetches the "appconfig" module as a JsonObject from LubanService and maps it onto a
 * caller-chosen class with Gson. A process-wide singleton is obtained through instance(), and init
 * registers a Callback whose city ID is sent as the "cityid" parameter by the overloads that take
 * no params map. The getObj variants return null when the service has no data, while
 * getObjSupportDefault falls back to a fresh no-arg instance. Every variant catches any Exception,
 * prints it and returns null.
 */
package com.dianping.luban;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class LubanAppConfig {

    /**
     * Volatile so the double-checked locking in instance() never publishes a partly built object.
     */
    public static volatile LubanAppConfig instance;
    /**
     * Static and shared by all callers; it is set at most once, through init.
     */
    public static Callback callback;

    public static LubanAppConfig instance() {
        if (instance == null) {
            synchronized (LubanAppConfig.class) {
                if (instance == null) {
                    instance = new LubanAppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null callback is kept and later calls are ignored; passing null leaves
     * the slot open for a later init.
     */
    public void init(Callback c) {
        if (callback != null) {
            return;
        }
        callback = c;
    }

    /**
     * Params go to the service unchanged, and null is returned both for "no data" and for any
     * failure.
     */
    public <T> T getObj(Map<String, String> params, Class<T> appConfigClass) {
        Gson g = new Gson();
        try {
            final JsonObject jsonObject = LubanService.instance().get(getModule(appConfigClass), params);
            if (jsonObject != null) {
                return g.fromJson(jsonObject, appConfigClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing module yields newInstance(); if the class has no accessible no-arg constructor,
     * that throws, is caught, and null is returned.
     */
    public <T> T getObjSupportDefault(Map<String, String> params, Class<T> appConfigClass) {
        Gson g = new Gson();
        try {
            final JsonObject jsonObject = LubanService.instance().get(getModule(appConfigClass), params);
            if (jsonObject != null) {
                return g.fromJson(jsonObject, appConfigClass);
            } else {
                return appConfigClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public <T> T getObjSupportDefault(Class<T> appConfigClass) {
        Gson g = new Gson();
        Map<String, String> params = null;
        // Unlike getObj(Class), cityid is put even when getCityID() returns null or an empty
        // string.
        if (callback != null) {
            params = new HashMap<>();
            params.put("cityid", callback.getCityID());
        }
        try {
            final JsonObject jsonObject = LubanService.instance().get(getModule(appConfigClass), params);
            if (jsonObject != null) {
                return g.fromJson(jsonObject, appConfigClass);
            } else {
                return appConfigClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public <T> T getObj(Class<T> appConfigClass) {
        Gson g = new Gson();

        Map<String, String> params = null;
        // An empty city ID sends null params rather than an empty "cityid".
        if (callback != null && !TextUtils.isEmpty(callback.getCityID())) {
            params = new HashMap<String, String>();
            params.put("cityid", callback.getCityID());
        }

        try {
            final JsonObject jsonObject = LubanService.instance().get(getModule(appConfigClass), params);
            if (jsonObject != null) {
                return g.fromJson(jsonObject, appConfigClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every class maps to the same module name, so the class argument and the declared exceptions
     * have no effect.
     */
    private <T> String getModule(Class<T> appConfigClass) throws NoSuchFieldException, IllegalAccessException {
        return "appconfig";
    }

    public interface Callback {
        String getCityID();
    }

}
