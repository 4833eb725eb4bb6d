package com.meituan.mmp.dev.automator.interceptor;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.dev.automator.bean.ServiceMessage;

/**
 * What is no method call is kept for the app service of the mini program in front, which gets it
 * when it registers or comes to the front.
 */
public class CacheInterceptor implements Interceptor2 {
    @Override
    public boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text) {
        synchronized (listener.manager.cachedMessages) {
            listener.manager.cachedMessages.add(new ServiceMessage(message.appId, text));
        }
        return true;
    }
}
