package com.meituan.mmp.lib.devtools.automator;

/**
 * The app service of one mini program: it runs the test script and gets the server's messages.
 */
public interface ServiceOperateCallback {
    void onMessage(String message);

    void onScript(String script);
}
