/*
 * Passes a navigation-bar flag parsed from message.b_3 to an OnWebviewChangedListener through
 * onNavigationBarHidden. The activity is preferred when it implements the interface; otherwise the
 * JsBridge's listener is used. The reply always has status 0 and message success, and b_3 is
 * always set to 10, even when parsing gave null or no bridge exists.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetNavigationBarCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("93331cc2ee00180dba062ab9b96860fe");
    }

    @Override
    public Object onExecute(g source) {
        NavigationBarFlag navigationBarFlag = (new Gson()).fromJson(message.b_3, NavigationBarFlag.class);
        e web = getJsBridge();
        // Both the parsed flag and the bridge must be present; otherwise no listener is called,
        // yet the reply below stays the same.
        if(navigationBarFlag != null && web != null) {
            Activity activity = (Activity) web.getActivity();
            if (activity != null && activity instanceof OnWebviewChangedListener) {
                ((OnWebviewChangedListener) activity).onNavigationBarHidden(navigationBarFlag.flag);
            } else if(web instanceof JsBridge) {
                OnWebviewChangedListener onWebviewChangedListener = ((JsBridge) web).getWebviewChangedListener();
                if (onWebviewChangedListener != null) {
                    onWebviewChangedListener.onNavigationBarHidden(navigationBarFlag.flag);
                }
            }
        }
        CommonResponse response = new com.meituan.android.mtnb.CommonResponse();
        response.status = 0;
        response.message = "success";
        source.b_3 = 10;
        return response;
    }

    class NavigationBarFlag{
        /**
         * Forwarded as parsed; this command does not map it to 0 or 1.
         */
        public int flag;
    }
}
