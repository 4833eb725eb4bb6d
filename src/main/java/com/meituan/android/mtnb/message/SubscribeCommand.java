/*
 * Handles a subscribe call. The JSON payload gives an action and a handlerId, the Activity or else
 * the bridge's subscribe listener is told about them, and a reply carrying the handlerId as subId
 * is built. Dispatch and the reply's outcome are decided by separate checks, so the two can
 * disagree. The reply is marked with b_3 = 10 for the response handler.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SubscribeCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("58ef6ccaf12bc57785f7cfd2ce4e62c2");
    }

    @Override
    public Object onExecute(g jsMessage) {
        Subscribe subscribeMessage = new Gson().fromJson(message.b_3, Subscribe.class);

        // Listeners are only called when the payload parsed and its action is non-empty, and the
        // Activity takes precedence over the bridge listener.
        if (null != subscribeMessage && !TextUtils.isEmpty(subscribeMessage.action)) {
            Activity activity = getJsBridge().getActivity();
            if (activity != null && activity instanceof OnSubscribeMessageListener) {
                ((OnSubscribeMessageListener) activity).onSubscribeMessage(subscribeMessage.action, subscribeMessage.handlerId);

            } else {
                JsBridge jsBridge = getJsBridge();
                if (jsBridge != null) {

                    OnSubscribeMessageListener onSubscribeMessageListener = jsBridge.getSubscribeMessageListener();
                    if (null != onSubscribeMessageListener) {
                        onSubscribeMessageListener.onSubscribeMessage(subscribeMessage.action, subscribeMessage.handlerId);

                    }

                }
            }
        }

        SubscribeResponse subscribeResponse = new SubscribeResponse();

        // Success depends only on handlerId. For example, action "" with handlerId "h1" calls no
        // listener yet replies status 0 with data.subId "h1". A missing handlerId gives status 1,
        // "fail" and null data.
        if (null == subscribeMessage || TextUtils.isEmpty(subscribeMessage.handlerId)) {
            subscribeResponse.status = 1;
            subscribeResponse.message = "fail";

        } else {
            SubscribeData subscribeData = new SubscribeData();
            subscribeData.subId = subscribeMessage.handlerId;
            subscribeResponse.data = subscribeData;
            subscribeResponse.status = 0;
            subscribeResponse.message = "success";
        }

        jsMessage.b_3 = 10; // 标记为响应消息，由ResponseHandler回调JS
        return subscribeResponse;
    }

    private final class Subscribe {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        public String handlerId;

        public Subscribe() {
        }
    }

    private static class SubscribeResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public SubscribeData data;
    }

    private static class SubscribeData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String subId;
    }
}
