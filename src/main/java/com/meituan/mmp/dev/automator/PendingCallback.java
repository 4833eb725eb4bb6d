package com.meituan.mmp.dev.automator;

/**
 * Keeps what arrived before anybody registered for it.
 */
public interface PendingCallback {
    void onPendingScript(String script);

    void onPendingPage(String page);
}
