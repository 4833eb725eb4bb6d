package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.g;

/**
 * A response handler for results stamped with the code of the web view whose command made them
 * (see JsAbstractWebviewCodeCommand).
 */
public abstract class JsAbstractWebviewCodeResponseHandler extends JsAbstractResponseHandler {

    public JsAbstractWebviewCodeResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    /** True when the result was made by a command of this handler's web view. */
    public boolean isSameWebview(g result) {
        return result.e instanceof JsAbstractWebviewCodeCommand.InnerData && TextUtils.equals(
                ((JsAbstractWebviewCodeCommand.InnerData) result.e).getWebViewCode(), "" + jsBridge.getWebView().hashCode());
    }

    /** The result's inner data when it is a clz, else null. */
    public static <T> T getResultData(g result, Class<T> clz) {
        return getDataInstance(result.e, clz);
    }
}
