/*
 * Fills in a missing appId with the manager's currentAppId and never consumes the message, so
 * later steps see it already addressed.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorManager;
import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * A message that names no mini program is for the one in front.
 */
public class ServiceInterceptor implements Interceptor2 {
    private final AutomatorManager manager;

    public ServiceInterceptor(AutomatorManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        // Both null and "" count as missing; if currentAppId is null too, the appId stays unset.
        if (TextUtils.isEmpty(message.appId)) {
            message.appId = manager.currentAppId;
        }
        return false;
    }
}
