/*
 * Forwards each city result it receives to JavaScript through the bridge as its data string,
 * without filtering on b_3 or on the originating webview.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GetCityResponseHandler extends JsAbstractResponseHandler {
    static {
        b.a("52a5c79a0cedc91d02859f7a73242ab8");
    }

    public GetCityResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g message) {
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
