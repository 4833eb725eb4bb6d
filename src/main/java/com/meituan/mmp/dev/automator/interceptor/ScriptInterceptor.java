/*
 * Consumes every "App.loadScript" message, even when no script is found. Any download runs
 * synchronously on the calling thread, with a new OkHttpClient for each call.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.trace.TraceLogger;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * "App.loadScript" gives the app services the automator script: params.value holds it, or it is
 * fetched from params.url, else from the download URL of the connection. It is also kept for
 * services that register later.
 */
public class ScriptInterceptor implements Interceptor2 {
    public static final String METHOD = "App.loadScript";

    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        if (!METHOD.equals(message.method)) {
            return false;
        }
        String script = message.params == null ? null : message.params.value;
        if (TextUtils.isEmpty(script)) {
            // Example: params {value: "", url: ""} falls back to listener.downloadUrl; if that is
            // empty too, download returns null.
            String url = message.params != null && !TextUtils.isEmpty(message.params.url) ? message.params.url : listener.downloadUrl;
            script = download(url);
        }
        // An empty or failed script reaches neither callback, yet the message is still consumed
        // below.
        if (!TextUtils.isEmpty(script)) {
            // Kept as pending first, then delivered to the services already registered.
            listener.pendingCallback.onPendingScript(script);
            listener.serviceCallback.onScript(script);
        }
        return true;
    }

    private static String download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Try-with-resources closes the response, and with it the body, on every path; a malformed
        // URL makes the builder throw IllegalArgumentException, which is caught below.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status gives null, the same as having no URL.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            TraceLogger.warn("Automator", "script download failed: " + e);
            return null;
        }
    }
}
