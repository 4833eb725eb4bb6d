/*
 * Passes a finished unsubscribe command's reply to the page by way of the bridge's response
 * callback. Only a non-null message carrying b_3 = 10, which UnSubscribeMessageCommand sets before
 * returning, triggers the callback; other messages are ignored.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class UnSubscribeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("5a11872236c1e666cc7fa6aa6837eea2");
    }

    public UnSubscribeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g msg) {

        if (msg != null && msg.b_3 == 10) { // 只有是Response时才给JS回消息
            jsBridge.jsResponseCallback(getDataString(msg));

        }
    }
}
