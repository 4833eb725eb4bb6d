/*
 * Delivers share results in one of two ways. When isSameWebview accepts the result, its data
 * string goes to jsResponseCallback. Otherwise the result is decoded as a ShareResult, and the
 * bridge loads its URL.
 */
package com.meituan.android.mtnb.share;

import android.text.TextUtils;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("213316f8fd236e730a340ae93773d35c");
    }

    public ShareResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    public void onHanderResult(g result) {
        if (isSameWebview(result)) {
            this.jsBridge.jsResponseCallback(getDataString(result));
            return;
        }
        // Reached only for results from another webview. A null result or an empty URL does
        // nothing.
        AbstractShareCommand.ShareResult shareResult = getResultData(result, AbstractShareCommand.ShareResult.class);
        if (shareResult != null) {
            if (!TextUtils.isEmpty(shareResult.getUrl())) {
                this.jsBridge.loadUrl(shareResult.getUrl());
            }
        }
    }
}
