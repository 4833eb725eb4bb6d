package com.meituan.mmp.dev.automator;

/**
 * Hands the server's script and messages to the app services.
 */
public interface ServiceCallback {
    void onScript(String script);

    void onMessage(String appId, String message);
}
