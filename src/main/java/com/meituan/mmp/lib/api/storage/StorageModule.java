package com.meituan.mmp.lib.api.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A mini program's storage: one preferences file per app, and per user while one is signed in.
 */
public final class StorageModule {
    private StorageModule() {
    }

    public static String getSharedPreferencesName(String storageKey) {
        return "mmp_storage_" + storageKey;
    }

    public static String getCommonStorageKey(AppConfig config) {
        return config.appId;
    }

    public static String getUserStorageKey(AppConfig config) {
        return config.appId + "_" + MMPEnvHelper.getEnvInfo().getUserID();
    }

    /**
     * The storage in use: the user's while one is signed in, else the common one.
     */
    public static String getStorageKey(AppConfig config) {
        return TextUtils.isEmpty(MMPEnvHelper.getEnvInfo().getUserID()) ? getCommonStorageKey(config) : getUserStorageKey(config);
    }

    /**
     * Each entry is [key, value], sorted by key.
     */
    public static List<List<Object>> getStorageEntries(Context context, AppConfig config) throws JSONException {
        Map<String, ?> all = MMPEnvHelper.getSharedPreferences(context, getSharedPreferencesName(getStorageKey(config))).getAll();
        List<List<Object>> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : new TreeMap<>(all).entrySet()) {
            entries.add(new ArrayList<Object>(Arrays.asList(entry.getKey(), String.valueOf(entry.getValue()))));
        }
        return entries;
    }

    /**
     * Values are kept as text: strings as they are, numbers, booleans, objects and arrays in JSON.
     */
    public static Object toStorageValue(Object value) throws JSONException, JsonRpcException {
        if (value == null || value == JSONObject.NULL) {
            throw new JsonRpcException(new JsonRpcError(JsonRpcError.INVALID_PARAMS, "value is missing", null));
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        throw new JSONException("unsupported value " + value.getClass().getName());
    }
}
