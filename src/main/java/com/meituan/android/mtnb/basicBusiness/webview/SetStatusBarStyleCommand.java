/*
 * Handles a page's request to change the status bar style. It reads an integer style from the JSON
 * in message.b_3. That style goes to the hosting activity if the activity implements
 * OnWebviewChangedListener, or else to the bridge's registered listener. The returned
 * CommonResponse says whether parsing produced an object.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class SetStatusBarStyleCommand extends JsAbstractWebviewCodeCommand {

    static {
        b.a("c8cec0f4c465be11f2d51ebd77a10d6c");
    }

    @Override
    public Object onExecute(g msg) {
        StatusBarStyle statusBarStyle = new Gson().fromJson(message.b_3, StatusBarStyle.class);
        CommonResponse response = new CommonResponse();
        // When parsing yields null, no listener is notified and the message is "failed"; status is
        // 0 in both cases.
        if (statusBarStyle != null) {
            JsBridge bridge = getJsBridge();
            if (bridge != null) {
                Activity activity = bridge.getActivity();
                // The activity takes priority, and the bridge's listener is consulted only when
                // the activity does not implement the interface.
                if (activity instanceof OnWebviewChangedListener) {
                    ((OnWebviewChangedListener) activity).onStatusBarStyleChanged(statusBarStyle.style);
                } else {
                    OnWebviewChangedListener listener = bridge.getWebviewChangedListener();
                    if (listener != null) {
                        listener.onStatusBarStyleChanged(statusBarStyle.style);
                    }
                }
            }
            response.message = "success";
        } else {
            response.message = "failed";
        }
        // b_3 is set to 10 on both paths, which is the only value SetStatusBarStyleResponseHandler
        // forwards.
        msg.b_3 = 10;
        response.status = 0;
        return response;
    }

    class StatusBarStyle {
        public int style;

        public StatusBarStyle() {
        }
    }
}
