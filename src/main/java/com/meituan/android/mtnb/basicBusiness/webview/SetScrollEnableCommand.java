/*
 * Forwards a scroll-enable value from JSON in message.b_3. The parsed value is reduced to 0 or 1
 * and passed to onScrollEnableChanged on the activity, if it implements OnWebviewChangedListener,
 * or else on the JsBridge's listener. The reply always has status 0, with success or failed
 * depending on whether parsing gave an object.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetScrollEnableCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("c30ec9512579eadcd8e93cedc059052c");
    }

    @Override
    public Object onExecute(g source) {

        Scroll scroll = new Gson().fromJson(message.b_3, Scroll.class);
        CommonResponse response = new com.meituan.android.mtnb.CommonResponse();
        if (scroll != null) {
            // Any nonzero value, negatives included, becomes 1: enable 5 or -1 is sent as 1, and
            // only 0 stays 0.
            if (scroll.enable == 0) {
                scroll.enable = 0;
            } else {
                scroll.enable = 1;
            }

            JsBridge web = getJsBridge();
            if (web != null) {
                Activity activity = web.getActivity();
                if (activity != null && activity instanceof OnWebviewChangedListener) {
                    ((OnWebviewChangedListener) activity).onScrollEnableChanged(scroll.enable);
                } else {
                    OnWebviewChangedListener onWebviewChangedListener = web.getWebviewChangedListener();
                    if (onWebviewChangedListener != null) {
                        onWebviewChangedListener.onScrollEnableChanged(scroll.enable);
                    }
                }
            }
            response.message = "success";
        } else {
            response.message = "failed";
        }
        // Set on both branches, so SetScrollEnableResponseHandler, which requires 10, forwards
        // failures as well as successes.
        source.b_3 = 10;
        response.status = 0;
        return response;

    }

    class Scroll {
        public int enable;
    }

}
