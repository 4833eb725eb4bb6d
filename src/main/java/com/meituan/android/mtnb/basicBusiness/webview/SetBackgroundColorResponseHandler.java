/*
 * Passes a finished command result back to JavaScript: when the source object is non-null and its
 * b_3 equals 10, getDataString(source) is sent through jsBridge.jsResponseCallback, and any other
 * result is dropped without a reply.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetBackgroundColorResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("32aa2ff624aebc767eb4e7da4a069d1d");
    }

    public SetBackgroundColorResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g source) {
        // The null test comes first in the same condition, so a null source short-circuits before
        // b_3 is read.
        if (source != null && source.b_3 == 10) {
            jsBridge.jsResponseCallback(getDataString(source));
        } else {
            return;
        }
    }
}
