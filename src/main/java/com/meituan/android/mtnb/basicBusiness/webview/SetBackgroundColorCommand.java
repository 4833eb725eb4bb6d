/*
 * Changes the page background color. The message's color field must be exactly six hex digits with
 * no leading '#', such as "ff8800", which becomes "#ff8800" for Color.parseColor. A valid color
 * goes to the Activity when it implements OnWebviewChangedListener, and otherwise to the bridge's
 * registered listener. The result is marked 10 with status 0 on every path; only the message text,
 * "success" or "invalid color value.", tells the outcome.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetBackgroundColorCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("7704561a5309638af67249a32b28767a");
    }

    public final String PATTERN_COLOR = "^[0-9a-fA-F]{6}$";

    @Override
    public Object onExecute(g jsNativeCommandMessage) {
        CommonResponse response = new CommonResponse();
        BackgroundColor backgroundColor = new Gson().fromJson(message.b_3, BackgroundColor.class);

        // The checks run in this order so that a null object or an empty color never reaches the
        // regex.
        if (backgroundColor == null || TextUtils.isEmpty(backgroundColor.color) || !isColorValid(backgroundColor.color)) {
            response.message = "invalid color value.";
        } else {
            response.message = "success";
            int resultColor = -1;
            // 白色解析结果同为 -1，因此单独记录是否解析成功
            boolean parsed = false;
            try {
                resultColor = Color.parseColor("#" + backgroundColor.color);
                parsed = true;
            } catch (Exception e) {

            }

            JsBridge jsBridge = getJsBridge();

            // The message already reads "success" at this point, even if no bridge or listener is
            // found below.
            if (parsed && jsBridge != null) {

                final Activity activity = jsBridge.getActivity();
                // The Activity takes priority; the bridge's listener is consulted only when the
                // Activity is missing or does not implement the interface, so at most one listener
                // is told.
                if (activity != null && activity instanceof OnWebviewChangedListener) {
                    ((OnWebviewChangedListener) activity).onBackgroundColorChange(resultColor);
                } else {

                    OnWebviewChangedListener listener = jsBridge.getWebviewChangedListener();
                    if (listener != null) {
                        listener.onBackgroundColorChange(resultColor);
                    }
                }

            }


        }

        jsNativeCommandMessage.b_3 = 10; //执行成功
        response.status = 0;
        return response;
    }


    private final boolean isColorValid(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "7a9b43792c6ecfcd5b1d7b1f520eb05b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "7a9b43792c6ecfcd5b1d7b1f520eb05b");
        }
        if (TextUtils.isEmpty(color)) return false;

        // The pattern is anchored at both ends, so "#ff8800", "fff" and "ff88001" are all
        // rejected; upper- and lower-case hex digits are both accepted.
        Pattern pattern = Pattern.compile(PATTERN_COLOR);
        if (pattern != null) {

            Matcher matcher = pattern.matcher(color);
            return matcher.matches();
        } else {
            return false;
        }
    }

    static class BackgroundColor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String color;
    }
}
