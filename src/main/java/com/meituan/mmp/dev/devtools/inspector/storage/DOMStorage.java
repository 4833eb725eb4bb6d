/*
 * Serves the Chrome DevTools DOMStorage domain for one app, whose storage lives in
 * SharedPreferences. Each annotated method receives the request and its JSON params. enable and
 * disable register and unregister the request with the storage callback. clear, get, set and
 * remove act on preference files whose names StorageModule derives from the app config. The nested
 * classes give the JSON shapes of results and event parameters for the JsonMapper.
 */
package com.meituan.mmp.dev.devtools.inspector.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcRequest;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcResult;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.devtools.inspector.protocol.ChromeDevtoolsMethod;
import com.meituan.mmp.dev.devtools.json.JsonMapper;
import com.meituan.mmp.dev.devtools.json.annotation.JsonProperty;
import com.meituan.mmp.lib.api.storage.StorageModule;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.main.MMPEnvHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DOMStorage implements ChromeDevtoolsDomain {
    public Context context;
    public StorageCallback storageCallback;
    public JsonMapper jsonMapper;
    public AppConfig appConfig;

    public DOMStorage(Context context, AppConfig appConfig, StorageCallback storageCallback) {
        this.context = context;
        this.storageCallback = storageCallback;
        this.appConfig = appConfig;
        jsonMapper = new JsonMapper();
    }

    private DOMStorage dispatchRequest(JsonRpcRequest request) {
        storageCallback.register(request);
        return this;
    }

    @ChromeDevtoolsMethod
    public void enable(JsonRpcRequest request, JSONObject params) {
        storageCallback.register(request);
    }

    @ChromeDevtoolsMethod
    public void disable(JsonRpcRequest request, JSONObject params) {
        storageCallback.unregister(request);
    }

    @ChromeDevtoolsMethod
    public void clear(JsonRpcRequest request, JSONObject params) {
        // Every entry in the file for the app's storage key is removed. Any storageId in the
        // params is not read, so the file is always the one chosen by appConfig. apply writes
        // asynchronously, so the call returns before the change reaches disk.
        MMPEnvHelper.getSharedPreferences(context,
                StorageModule.getSharedPreferencesName(StorageModule.getStorageKey(appConfig))).edit().clear().apply();
    }

    /**
     * getDOMStorageItems方法的响应数据
     */
    private static final class GetItemsResult implements JsonRpcResult {
        @JsonProperty(required = true)
        public List<List<Object>> entries;
    }

    @ChromeDevtoolsMethod
    public JsonRpcResult getDOMStorageItems(JsonRpcRequest request, JSONObject params) throws JSONException {
        GetItemsResult ret = new GetItemsResult();
        // Entries are read from StorageModule for the app config, and the request params are not
        // consulted.
        ret.entries = StorageModule.getStorageEntries(context, appConfig);
        return ret;
    }

    @ChromeDevtoolsMethod
    public void setDOMStorageItem(JsonRpcRequest request, JSONObject params) throws JSONException, JsonRpcException {
        // getString throws JSONException when key is absent, so nothing is written for such a
        // request. A missing value gives null from opt.
        String key = params.getString("key");
        // The value is converted by StorageModule.toStorageValue and stored in its string form in
        // the file for getStorageKey.
        Object value = params.opt("value");
        MMPEnvHelper.getSharedPreferences(context,
                StorageModule.getSharedPreferencesName(StorageModule.getStorageKey(appConfig))).edit()
                .putString(key, StorageModule.toStorageValue(value).toString()).apply();
    }

    /**
     * removeDOMStorageItem方法的响应数据
     */
    public static final class RemoveItemResult implements JsonRpcResult {
        @JsonProperty(required = true)
        public String key;

        @JsonProperty(required = true)
        public StorageId storageId;
    }

    @ChromeDevtoolsMethod
    public RemoveItemResult removeDOMStorageItem(JsonRpcRequest request, JSONObject params) throws JSONException {
        String key = params.getString("key");
        AppConfig config = appConfig;
        // the user-scoped storage only exists for a logged-in user
        if (!TextUtils.isEmpty(MMPEnvHelper.getEnvInfo().getUserID())) {
            MMPEnvHelper.getSharedPreferences(context,
                    StorageModule.getSharedPreferencesName(StorageModule.getUserStorageKey(appConfig))).edit()
                    .remove(key).apply();
        }
        // The common-scope file loses the key whether or not a user is logged in, so a removal
        // covers both scopes.
        MMPEnvHelper.getSharedPreferences(context,
                StorageModule.getSharedPreferencesName(StorageModule.getCommonStorageKey(appConfig))).edit()
                .remove(key).apply();

        RemoveItemResult ret = new RemoveItemResult();
        ret.key = key;
        // storageId is echoed back by parsing it from the params. If it is absent, getJSONObject
        // throws, and by then the key has already been removed from the preferences.
        ret.storageId = jsonMapper.fromJson(params.getJSONObject("storageId"), StorageId.class);

        // The callback is notified only after both removals, and it is notified even when the key
        // was not stored.
        storageCallback.notifyItemRemoved(key);
        return ret;
    }

    /**
     * Identifies a storage area as the frontend describes it. removeDOMStorageItem parses it from
     * the request params.
     */
    public static class StorageId {
        @JsonProperty(required = true)
        public boolean isLocalStorage;

        @JsonProperty(required = true)
        public String securityOrigin;
    }

    public static final class ClearParams {
        @JsonProperty(required = true)
        public StorageId storageId;
    }

    public static final class StorageItemAddedParams {
        @JsonProperty(required = true)
        public StorageId storageId;

        @JsonProperty(required = true)
        public String type;

        @JsonProperty(required = true)
        public String key;

        @JsonProperty(required = true)
        public Object newValue;
    }

    /**
     * Unlike StorageItemAddedParams, this carries both the previous and the new value of the key.
     */
    public static final class StorageItemUpdatedParams {
        @JsonProperty(required = true)
        public StorageId storageId;

        @JsonProperty(required = true)
        public String type;

        @JsonProperty(required = true)
        public String key;

        @JsonProperty(required = true)
        public Object oldValue;

        @JsonProperty(required = true)
        public Object newValue;
    }
}
