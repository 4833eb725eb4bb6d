package com.meituan.mmp.dev.automator.interceptor;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * "Page.evaluate" carries what a page is to run, in params.value. It goes to the pages that wait
 * for it, or is kept for the next page that registers.
 */
public class PageInterceptor implements Interceptor2 {
    public static final String METHOD = "Page.evaluate";

    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        if (!METHOD.equals(message.method)) {
            return false;
        }
        String value = message.params == null ? null : message.params.value;
        if (listener.manager.pageCallbacks.isEmpty()) {
            listener.pendingCallback.onPendingPage(value);
        } else {
            listener.pageCallback.onResult(value);
        }
        return true;
    }
}
