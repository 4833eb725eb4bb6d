/*
 * Passes SMS command results to JavaScript as a serialized data string. Only results tagged with
 * code 10 are forwarded, and SendSMSCommand always sets that code. Null results and results with
 * any other code are dropped without sending any callback to the bridge.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SendSMSResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("b5e8892533cd09e20cef8beb0325dcdf");
    }

    public SendSMSResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g commandResult) {
        if (commandResult == null || commandResult.b_3 != 10) {
            return;
        }
        jsBridge.jsResponseCallback(getDataString(commandResult));
    }
}
