/*
 * Reads a bounce setting from the JSON in message.b_3 and hands its enable value to an
 * OnWebviewChangedListener. The bridge's activity is used when it implements the interface;
 * otherwise the listener held by the JsBridge is used. The returned CommonResponse always has
 * status 0. Only its message differs: success when Gson produced an object and failed when it
 * produced null.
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

public class SetBouncesCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("344d80afb80e6e33fcf3a535ca2ef699");
    }

    @Override
    public Object onExecute(g source) {
        CommonResponse response = new com.meituan.android.mtnb.CommonResponse();
        // Gson returns null for a null input string without throwing, and that null leads to the
        // failed branch below.
        Bounces bounces = (new Gson()).fromJson(message.b_3, Bounces.class);
        if(bounces != null){
            JsBridge web = getJsBridge();
            if(web != null) {
                Activity activity = web.getActivity();
                if (activity != null && activity instanceof OnWebviewChangedListener) {
                    ((OnWebviewChangedListener) activity).onBouncesEnableChanged(bounces.enable);
                } else {
                    OnWebviewChangedListener onWebviewChangedListener = web.getWebviewChangedListener();
                    if (onWebviewChangedListener != null) {
                        onWebviewChangedListener.onBouncesEnableChanged(bounces.enable);
                    }
                }
            }
            response.message = "success";
        }else{
            response.message = "failed";
        }
        // Set on both branches because SetBouncesResponseHandler forwards only when b_3 is 10, so
        // a failed parse is still reported back.
        source.b_3 = 10;
        response.status = 0;
        return response;
    }

    class Bounces{
        /**
         * Passed to the listener exactly as parsed, unlike SetScrollEnableCommand, which first
         * reduces its value to 0 or 1.
         */
        public int enable;
    }
}
