/*
 * Forwards every contacts result to the page as a data string, with no b_3 check, unlike the other
 * handlers here.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GetContactsResponseHandler extends JsAbstractResponseHandler {
    static {
        b.a("ae0fda9d344e92413444cec220017aed");
    }

    public GetContactsResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g commandResult) {
        jsBridge.jsResponseCallback(getDataString(commandResult));
    }
}
