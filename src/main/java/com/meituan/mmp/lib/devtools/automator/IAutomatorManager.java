package com.meituan.mmp.lib.devtools.automator;

import android.content.Context;

/**
 * The link between a mini program and the automated-test server.
 */
public interface IAutomatorManager {
    void connectSocket(Context context, String automatorServer, String automatorDownloadUrl);

    boolean sendMessage(String message);

    void registerPageCallback(PageEvalCallback callback);

    void registerServiceCallback(String appId, ServiceOperateCallback callback);

    boolean isConnecting();
}
