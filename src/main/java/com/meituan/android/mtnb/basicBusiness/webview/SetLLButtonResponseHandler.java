/*
 * Forwards every LL button command result to JavaScript as getDataString(source) through
 * jsBridge.jsResponseCallback, with no b_3 check. The handlers for bounces, scroll and background
 * color, by contrast, reply only when b_3 is 10.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetLLButtonResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("3d453c857b7a26d599ab6f590e6b495c");
    }

    public SetLLButtonResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g source) {
        jsBridge.jsResponseCallback(getDataString(source));
    }

}
