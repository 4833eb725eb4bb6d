/*
 * Passes each message it receives to the bridge's JavaScript callback as its data string, with no
 * check on b_3 or on which webview sent it.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GetFingerprintResponseHandler extends JsAbstractWebviewCodeResponseHandler {

    static {
        b.a("fc1cf25b95ce7ed96d660fc449e294fe");
    }

    public GetFingerprintResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g message) {
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
