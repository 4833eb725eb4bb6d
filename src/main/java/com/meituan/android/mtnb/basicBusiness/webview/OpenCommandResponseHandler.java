/*
 * Acts only on results marked 10 by OpenCommand: it parses the data back into OpenData and asks
 * the bridge's view listener to open its url with its animation. It stops quietly when parsing
 * yields nothing or no listener is set.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.k;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class OpenCommandResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("3cbebdf0a79c232cbe9482a68af9d6da");
    }


    public OpenCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }
    @Override
    public void onHanderResult(g jsCommandResult) {
        if (jsCommandResult.b_3 != 10) {
            return;
        }
        // 解析数据
        OpenCommand.OpenData openData = getDataInstance(jsCommandResult.d, OpenCommand.OpenData.class);
        if (openData == null) {
            return;
        }
       k listener = jsBridge.getJsViewListener();
        if (listener == null) return;
        // The url is not checked here, so a null url reaches the listener unchanged.
        listener.onOpen(openData.getUrl(), openData.getAnimation());
    }
}
