package com.meituan.android.yoda.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorConfig;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.retrofit.Error;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The verification server's four calls, each a form POST under the base URL that answers a
 * YodaResult: "page" (the types offered for a request code), "info" (what a step shows), "send"
 * (send an SMS or voice code) and "verify" (the user's answer). Every form carries requestCode,
 * and id (the step's type) where there is one. Answers come on the main thread; status 1 goes to
 * onSuccess, anything else to onError.
 */
public final class YodaNetwork {
    private static final String TAG = "YodaNetwork";
    private static final YodaNetwork INSTANCE = new YodaNetwork();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private YodaNetwork() {
    }

    public static YodaNetwork getInstance() {
        return INSTANCE;
    }

    public OkHttpClient client() {
        return client;
    }

    public void requestPage(String requestCode, String action, ResponseListener<YodaResult> listener) {
        post("page", requestCode, fields(requestCode, -1, action, null), listener);
    }

    /** tag names the asking step in the log; the steps pass no headers and no handler (null). */
    public void requestInfo(String tag, int type, String action, String requestCode, Map<String, String> headers,
                            Map<String, String> params, Handler handler, ResponseListener listener) {
        Log.d(TAG, tag + " asks info of type " + type);
        post("info", requestCode, fields(requestCode, type, action, params), listener);
    }

    public void sendCode(String requestCode, int type, String action, Map<String, String> params, ResponseListener listener) {
        post("send", requestCode, fields(requestCode, type, action, params), listener);
    }

    /** params already hold the step's id and action (see the steps' verify parameters). */
    public void verify(String requestCode, Map<String, String> params, ResponseListener listener) {
        post("verify", requestCode, fields(requestCode, -1, null, params), listener);
    }

    private static Map<String, String> fields(String requestCode, int type, String action, Map<String, String> params) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        fields.put("requestCode", requestCode == null ? "" : requestCode);
        if (type >= 0) {
            fields.put("id", String.valueOf(type));
        }
        if (action != null) {
            fields.put("action", action);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private void post(String path, String requestCode, Map<String, String> fields, ResponseListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                body.add(field.getKey(), field.getValue());
            }
        }
        Request request = new Request.Builder().url(PluginManager.getInstance().getBaseUrl() + path).post(body.build()).build();
        listener.onStart(requestCode);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, path + " failed", e);
                Error error = new Error(ErrorConfig.CODE_NETWORK, e.getMessage());
                mainHandler.post(() -> listener.onError(requestCode, error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                YodaResult result = null;
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        result = gson.fromJson(text, YodaResult.class);
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, path + " answer unreadable", e);
                } finally {
                    response.close();
                }
                YodaResult answer = result;
                mainHandler.post(() -> {
                    if (answer == null) {
                        listener.onError(requestCode, new Error(ErrorConfig.CODE_NETWORK, "HTTP " + response.code()));
                    } else if (answer.status == 1) {
                        listener.onSuccess(requestCode, answer);
                    } else {
                        listener.onError(requestCode, answer.error != null ? answer.error : new Error(0, null));
                    }
                });
            }
        });
    }
}
