/*
 * Sends retrieve results to the page. A result is passed as a data string to jsResponseCallback
 * only if it is non-null and its b_3 is 10, the value RetrieveCommand sets. Unlike the pay and
 * share handlers, it does not check which webview the result came from.
 */
package com.meituan.android.mtnb.storage;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class RetrieveResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("983765a4392a6e601fb35bd0fc3e1c62");
    }

    public RetrieveResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    public void onHanderResult(g result) {
        if (result != null && result.b_3 == 10) {
            this.jsBridge.jsResponseCallback(getDataString(result));
        }
    }
}
