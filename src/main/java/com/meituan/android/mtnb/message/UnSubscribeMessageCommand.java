/*
 * Handles an unsubscribe call. The JSON payload's subId and action go to one unsubscribe listener,
 * whose boolean answer decides the reply. The Activity is asked when it implements the listener
 * interface and the payload parsed; otherwise the bridge's listener is asked. The reply is marked
 * with b_3 = 10 for the response handler.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class UnSubscribeMessageCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("bc5915421f8c7dbe103253a67a78b2dd");
    }

    @Override
    public Object onExecute(g jsMessage) {

        UnSubscribeMessage unSubscribeMessage = new Gson().fromJson(message.b_3, UnSubscribeMessage.class);

        // result starts true, and the Activity's listener or the bridge listener can change it.
        // A null payload answers "ok".
        Activity activity = getJsBridge().getActivity();
        boolean result = true;
        // When the payload is null the else branch runs, but its own null check stops the bridge
        // listener too, so result stays true. A non-null payload with a listening Activity never
        // reaches the bridge listener.
        if (null != unSubscribeMessage && activity != null && activity instanceof OnUnsubscribeMessageListener) {
            result = ((OnUnsubscribeMessageListener) activity).onUnsubscribeMessage(unSubscribeMessage.subId, unSubscribeMessage.action);

        } else {
            JsBridge jsBridge = getJsBridge();
            if (jsBridge != null) {

                OnUnsubscribeMessageListener onSubscribeMessageListener = jsBridge.getUnSubscribeMessageListener();
                if (null != onSubscribeMessageListener && null != unSubscribeMessage) {
                    result = onSubscribeMessageListener.onUnsubscribeMessage(unSubscribeMessage.subId, unSubscribeMessage.action);

                }

            }
        }

        UnSubscribeMessageResponse responseMessage = new UnSubscribeMessageResponse();
        // A true result gives status 0 and "ok", and a false one gives status 1 and "failed". For
        // example, a listener returning false yields status 1, message "failed" and an empty data
        // object.
        responseMessage.status = result ? 0 : 1;
        responseMessage.message = result ? "ok" : "failed";
        responseMessage.data = new Object();

        jsMessage.b_3 = 10; // 标记为响应消息，由ResponseHandler回调JS
        return responseMessage;
    }

    private static final class UnSubscribeMessage {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerId;
        public String subId;
        public String action;

        public UnSubscribeMessage() {
        }
    }

    private static final class UnSubscribeMessageResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public Object data;
    }
}
