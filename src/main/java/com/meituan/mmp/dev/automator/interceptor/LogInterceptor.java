/*
 * Logs every message under the "Automator" tag and returns false, so the next step still handles
 * it.
 */
package com.meituan.mmp.dev.automator.interceptor;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.trace.TraceLogger;

/**
 * Logs the messages for the app services.
 */
public class LogInterceptor implements Interceptor2 {
    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        TraceLogger.info("Automator", "receive " + message);
        return false;
    }
}
