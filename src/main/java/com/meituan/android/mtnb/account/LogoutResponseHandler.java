/*
 * Handles a logout result: on success it overwrites the token cookie with an empty value, then
 * answers the page through jsResponseCallback when isSameWebview holds, or otherwise loads the
 * result's url.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.net.HttpCookie;

public class LogoutResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("360e8157d6dd8aa645383c18ffeea5ee");
    }

    public LogoutResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public void onHanderResult(g message) {
        // Ignores the request message, which onExecute leaves at 12 after starting doLogout.
        if(message.b_3 == 12 ){
            return;
        }
        AbstractLogoutCommand.LogoutResult logoutResult = null;
        if (message.e instanceof AbstractLogoutCommand.LogoutResult) {
            logoutResult = (AbstractLogoutCommand.LogoutResult) message.e;
            if (logoutResult.isLogoutOk()) {
                // The cookie is cleared before the bridge check, so it happens even when there is
                // no bridge to answer.
                HttpCookie cookie = new HttpCookie("token", "");
                CookieUtils.setCookie(cookie);
            }
        }
        if(jsBridge == null){
            return;
        }
        if (isSameWebview(message)) {
            jsBridge.jsResponseCallback(getDataString(message));
        } else {
            if(logoutResult == null){
                return;
            }
            // Unlike in the login handler, an empty url is also skipped here.
            if (logoutResult.isLogoutOk() && !TextUtils.isEmpty(logoutResult.getUrl())) {
                jsBridge.loadUrl(logoutResult.getUrl());
            }
        }
    }
}
