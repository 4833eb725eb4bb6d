/*
 * Delivers geo results to JavaScript, skipping placeholder messages and messages from a different
 * webview.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GeoResponseHandler extends JsAbstractWebviewCodeResponseHandler {

    static {
        b.a("f001bd8a4e7ea5c6266b4b2485f188d4");
    }

    public GeoResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g message) {
        // b_3 12 is the placeholder AbstractGetLocationCommand returns while a lookup runs; the
        // real result follows later with 10.
        if (message.b_3 == 12) {
            // mock消息，无效会丢弃
        } else if (isSameWebview(message)) {
            jsBridge.jsResponseCallback(getDataString(message));
        }
    }
}
