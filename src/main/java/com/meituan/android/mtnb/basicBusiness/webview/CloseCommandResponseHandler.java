/*
 * Parses the CloseData returned by CloseCommand from the result's data and asks the bridge's view
 * listener to close with that animation. It does nothing when parsing yields nothing or no
 * listener is registered, and unlike the open handler it does not check the result code.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.k;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class CloseCommandResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("b10202f4ce1e2f6392da1c631e6a0fff");
    }


    public CloseCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g jsCommandResult) {
        // 解析数据
        CloseCommand.CloseData closeData = getDataInstance(jsCommandResult.d, CloseCommand.CloseData.class);
        if (closeData == null) {
            return;
        }
        k listener = jsBridge.getJsViewListener();
        if (listener == null) return;
        listener.onClose(closeData.getAnimation());

    }
}
