/*
 * Applies a title from a command result to the bridge's view listener. Results marked 11 are
 * ignored. The data is parsed into SetTitleData, and the title goes to onSetHtmlTitle or
 * onSetTitle depending on the isHtmlText flag.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.k;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractSetTitleCommandResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isHtmlText;

    public AbstractSetTitleCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }


    @Override
    public void onHanderResult(g jsCommandResult) {
        if (jsCommandResult.b_3 == 11) {
            return;
        }
        // 解析数据
        SetTitleCommand.SetTitleData title = getDataInstance(jsCommandResult.d, SetTitleCommand.SetTitleData.class);
        if (title == null) {
            return;
        }
        k listener = jsBridge.getJsViewListener();
        if (listener == null) return;
        // The data field is overwritten only after the title has been parsed from it. The listener
        // therefore gets the original title, plus a reply string built from this confirmation
        // text.
        jsCommandResult.d = "setTitle ok isHtmlText " + isHtmlText;
        if (isHtmlText) {
            listener.onSetHtmlTitle(title.getTitle(), getDataString(jsCommandResult));
        } else {
            listener.onSetTitle(title.getTitle(), getDataString(jsCommandResult));
        }
    }
}
