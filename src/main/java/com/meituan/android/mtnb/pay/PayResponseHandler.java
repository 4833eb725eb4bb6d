/*
 * Passes pay results back to the page. A result is forwarded as a data string to
 * jsResponseCallback only when its b_3 is not 12 and isSameWebview accepts it. A result that fails
 * either test is dropped without a reply.
 */
package com.meituan.android.mtnb.pay;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class PayResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("f9b23dbb3c8d864f7ede12d95d110b4c");
    }

    public PayResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    public void onHanderResult(g result) {
        if (result.b_3 != 12) {
            if (isSameWebview(result)) {
                this.jsBridge.jsResponseCallback(getDataString(result));
            }
        }
    }
}
