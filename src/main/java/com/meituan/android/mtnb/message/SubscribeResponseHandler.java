/*
 * Forwards a finished subscribe command's reply to the page through the bridge's response
 * callback. It acts only on non-null messages whose b_3 is 10, the marker SubscribeCommand writes
 * on its reply, and anything else produces no callback.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SubscribeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("58a6b506ffbf7240dd361aa7486034fe");
    }

    public SubscribeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g msg) {

        if (msg != null && msg.b_3 == 10) { // 只有是Response时才给JS回消息
            jsBridge.jsResponseCallback(getDataString(msg));
        }
    }

}
