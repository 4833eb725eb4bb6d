/*
 * Handles a login result: stores a usable token as a token cookie, then answers the page through
 * jsResponseCallback when isSameWebview holds, or otherwise loads the result's url after a
 * successful login.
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

public class LoginResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("321e2c05575eaa854916981971180374");
    }

    public LoginResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public void onHanderResult(g message) {
        // Skips the request message, which onExecute leaves at 12 after starting doLogin; the
        // listener's reply carries 10 and goes on.
        if(message.b_3 == 12 ){
            return;
        }
        AbstractLoginCommand.LoginResult loginResult = null;
        if (message.e instanceof AbstractLoginCommand.LoginResult) {
            loginResult = (AbstractLoginCommand.LoginResult) message.e;
            // Skips empty tokens and the "-1" that is set when no user info came back.
            if (!TextUtils.isEmpty(loginResult.getToken()) && !"-1".equals(loginResult.getToken())) {
                HttpCookie cookie = new HttpCookie("token", loginResult.getToken());
                CookieUtils.setCookie(cookie);
            }
        }
        if(jsBridge == null){
            return;
        }
        if (isSameWebview(message)) {
            jsBridge.jsResponseCallback(getDataString(message));
        } else {
            // Without a LoginResult there is no url to load, so the other-webview path stops here.
            if(loginResult == null){
                return;
            }
            if (loginResult.isOk()) {
                jsBridge.loadUrl(loginResult.getUrl());
            }
        }
    }
}
