/*
 * Sends a status-bar-style result back to JavaScript through the bridge, but only when the
 * message's b_3 is 10, the value SetStatusBarStyleCommand sets.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class SetStatusBarStyleResponseHandler extends JsAbstractResponseHandler {
    static {
        b.a("40a6c35a7f9366e73f38b9e5e4f3fe16");
    }

    public SetStatusBarStyleResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g msg) {
        // A null message, or any other b_3 value, is dropped silently.
        if (msg == null || msg.b_3 != 10) {
            return;
        }

        jsBridge.jsResponseCallback(getDataString(msg));
    }
}
