/*
 * Stand-in for the remote config client's service (LubanService): get(module, params) answers a
 * module's config data from the module cache (LubanCacheImpl on the app's context), one entry for
 * each module and parameters, and, on a miss, fetches the module from the config server and caches
 * it. The server's base URL is the system
 * property luban.baseUrl (default https://luban.example/config/): GET {base}{module}, the params as
 * the query, answered with {"module": ..., "version": ..., "data": {...}}. No answer: null.
 */
package com.dianping.luban;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sankuai.wme.common.WmeBundleFactory;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class LubanService {
    public static final String BASE_URL_PROPERTY = "luban.baseUrl";
    private static final String DEFAULT_BASE_URL = "https://luban.example/config/";
    private static final LubanService INSTANCE = new LubanService();

    private final OkHttpClient client = new OkHttpClient();
    private LubanCache cache;
    private Context cacheContext;

    private LubanService() {
    }

    public static LubanService instance() {
        return INSTANCE;
    }

    public synchronized JsonObject get(String module, Map<String, String> params) {
        Context context = WmeBundleFactory.createBundle();
        if (cache == null || cacheContext != context) {
            cache = new LubanCacheImpl(context);
            cacheContext = context;
        }
        String key = params == null || params.isEmpty() ? module : module + new TreeMap<>(params);
        LubanModuleInfo info = cache.get(key);
        if (info == null) {
            info = fetch(module, params);
            if (info == null) {
                return null;
            }
            cache.put(key, info);
        }
        return info.data;
    }

    private LubanModuleInfo fetch(String module, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)).newBuilder().addPathSegment(module);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return new Gson().fromJson(response.body().charStream(), LubanModuleInfo.class);
        } catch (IOException | RuntimeException e) {
            Log.w("luban", "module " + module + " not fetched", e);
            return null;
        }
    }
}
