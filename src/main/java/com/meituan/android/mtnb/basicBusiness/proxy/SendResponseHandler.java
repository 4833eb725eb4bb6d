/*
 * Forwards command results to the page through the bridge when isSameWebview accepts them. Results
 * marked 12 are the exception: SendCommand sets that code when it has only started sending, so
 * those are dropped and the later asynchronous reply is forwarded instead.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SendResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("ee31168f0c9f8d28be35106b5b26f5e2");
    }


    public SendResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g jsCommandResult) {

        if (jsCommandResult.b_3 == 12) {
            // is sending
            return;
        }
        if (isSameWebview(jsCommandResult)) {
            jsBridge.jsResponseCallback(getDataString(jsCommandResult));
        }
    }
}
