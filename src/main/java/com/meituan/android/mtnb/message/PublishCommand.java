/*
 * Handles a publish call from the page. The JSON payload is parsed into an action and an info
 * object and handed to one listener, and a fixed success reply is returned. The Activity is tried
 * first as the listener, and only when it does not implement the listener interface does the
 * bridge's registered listener get the call. The reply is marked with b_3 = 10 so that a handler
 * checking that value forwards it back to the page.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("e4e650ba766cfc0b303baca1c714602a");
    }

    @Override
    public Object onExecute(g jsMessage) {
        // Parses the inherited message's b_3 as JSON; a null result skips all dispatch but still
        // produces the success reply below.
        Publish publishMessage = new Gson().fromJson(message.b_3, Publish.class);
        if (publishMessage != null) {
            Activity activity = getJsBridge().getActivity();
            // The action is not checked here, so a listener may receive a null or empty action.
            if (activity != null && activity instanceof OnPublishMessageListener) {
                ((OnPublishMessageListener) activity).onPublishMessage(publishMessage.action, publishMessage.info);
            } else {
                JsBridge jsBridge = getJsBridge();
                if (jsBridge != null) {
                    OnPublishMessageListener onPublishMessageListener = jsBridge.getPublishMessageListener();
                    if (onPublishMessageListener != null) {
                        onPublishMessageListener.onPublishMessage(publishMessage.action, publishMessage.info);
                    }
                }
            }

        }

        jsMessage.b_3 = 10; // 标记为响应消息，由ResponseHandler回调JS
        // Status 0 and "success" are sent whether or not any listener ran, and data is an empty
        // object.
        PublishResponse responseMessage = new PublishResponse();
        responseMessage.status = 0;
        responseMessage.message = "success";
        responseMessage.data = new Object();
        return responseMessage;
    }

    private static final class Publish {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        public Object info;

        public Publish() {
        }
    }

    private class PublishResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public Object data;

        private PublishResponse() {
            // Robust热修复补丁分发
            Object[] params = {PublishCommand.this};
            ChangeQuickRedirect changeQuickRedirect = PublishResponse.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ff0cd685f8a4fc65924ab65c3bef9fb2",
                    6917529027641081856L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ff0cd685f8a4fc65924ab65c3bef9fb2");
            }
        }
    }
}
