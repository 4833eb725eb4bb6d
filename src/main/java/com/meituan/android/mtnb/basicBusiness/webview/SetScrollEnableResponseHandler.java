/*
 * Returns the scroll-enable command's outcome to JavaScript by sending getDataString(source)
 * through jsBridge.jsResponseCallback. It does so only for a non-null source whose b_3 is 10,
 * which SetScrollEnableCommand always sets; anything else is dropped silently.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetScrollEnableResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("08862b7771403724c20ae6e8ba13156e");
    }

    public SetScrollEnableResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g source) {
        if (source != null && source.b_3 == 10) {
            jsBridge.jsResponseCallback(getDataString(source));
        } else {
            return;
        }
    }
}
