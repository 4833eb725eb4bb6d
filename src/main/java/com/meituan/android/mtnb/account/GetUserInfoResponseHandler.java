/*
 * Passes each getUserInfo result straight to the page through the bridge's jsResponseCallback, as
 * the string that getDataString builds from the message.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class GetUserInfoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("3f73b6866d267ee0498a33e906931ab5");
    }

    public GetUserInfoResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public void onHanderResult(g message) {
        // There is no b_3 or null-bridge check here, unlike in the login and logout handlers.
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
