/*
 * Forwards a command result to the page through the bridge only when its code is 10. Null results
 * and any other code are dropped without a reply, so the page gets no callback for them.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.annotation.TargetApi;
import android.os.Build;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class NavigationBarResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("3e3ceb6064cdcd26e3399c113ab39847");
    }

    public NavigationBarResponseHandler(JsBridge jsbridge) {
        super(jsbridge);

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onHanderResult(g jsCommandResult) {
        if (jsCommandResult == null) return;
        if (jsCommandResult.b_3 != 10) {
            return;
        }
        jsBridge.jsResponseCallback(getDataString(jsCommandResult));
    }
}
