package com.meituan.mmp.dev.automator.interceptor;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * One step of handling a server message. Steps run in order until one consumes the message.
 */
public interface Interceptor2 {
    /**
     * @param message the parsed message; its method is null when the text is no message object
     * @param text    the text as it arrived
     * @return true when the message is consumed
     */
    boolean intercept(AutomatorWebSocketListener listener, WebSocketMessageBean message, String text);
}
