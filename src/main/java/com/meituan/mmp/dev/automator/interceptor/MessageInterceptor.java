package com.meituan.mmp.dev.automator.interceptor;

import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * Every other method call goes, as sent, to the app service of its mini program.
 */
public class MessageInterceptor implements Interceptor2 {
    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        if (TextUtils.isEmpty(message.method)) {
            return false;
        }
        listener.serviceCallback.onMessage(message.appId, text);
        return true;
    }
}
