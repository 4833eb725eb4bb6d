/*
 * Reuses AbstractSetTitleCommandResponseHandler unchanged, except that isHtmlText is set to false
 * after the parent constructor has run.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class SetTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler{

    static {
        b.a("ddf7141ee0edba39dffb023b66b66c7a");
    }

    public SetTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        isHtmlText = false;
    }
}
