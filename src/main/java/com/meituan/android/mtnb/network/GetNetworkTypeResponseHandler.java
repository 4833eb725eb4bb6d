/*
 * Sends the getNetworkType command's result to the page through the bridge's response callback.
 * Unlike the message handlers, it does not look at b_3 or check for null, and it forwards every
 * message it receives.
 */
package com.meituan.android.mtnb.network;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class GetNetworkTypeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("37222287ab1b375c5e43134e62332009");
    }

    public GetNetworkTypeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g msg) {

        jsBridge.jsResponseCallback(getDataString(msg));

    }

}
