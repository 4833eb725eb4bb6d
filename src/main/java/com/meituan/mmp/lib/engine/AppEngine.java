package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.config.AppConfig;

/**
 * One running mini program: its config and the WebViews that render it.
 */
public class AppEngine {
    public final AppConfig appConfig;
    public final WebViewManager webViewManager = new WebViewManager();
    public boolean isKeepAlive;

    public AppEngine(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public String getAppId() {
        return appConfig.appId;
    }

    public void destroy() {
        webViewManager.destroy();
    }
}
