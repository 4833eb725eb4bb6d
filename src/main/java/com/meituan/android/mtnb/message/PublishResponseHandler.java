/*
 * Sends a finished publish command's result back to the page through the bridge. Only messages
 * whose b_3 equals 10, the value PublishCommand sets on its reply, are forwarded as a data string;
 * null or other messages are dropped.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class PublishResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("309d0dbc768087b05a1081186f283324");
    }

    public PublishResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g msg) {
        if (null != msg
                && msg.b_3 == 10) {
            jsBridge.jsResponseCallback(getDataString(msg));

        }
    }

}
