/*
 * Creates one WebView per manager on first request and reuses it until destroy(). A later
 * obtainWebView then builds a fresh one, and both methods lock the manager.
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;
import android.webkit.WebView;

/**
 * Hands out the engine's WebView, made on first use.
 */
public class WebViewManager {
    private WebView webView;

    public synchronized WebView obtainWebView(Context context) {
        if (webView == null) {
            webView = new WebView(context);
        }
        return webView;
    }

    public synchronized void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
