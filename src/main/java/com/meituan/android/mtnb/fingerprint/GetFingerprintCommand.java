/*
 * Answers a fingerprint request with a FingerprintResponse whose status is always 0 and whose
 * message is "ok". Data is filled only when a fingerprint source is found: the activity itself if
 * it implements OnGetFingerprintListener, or else the bridge's listener.
 */
package com.meituan.android.mtnb.fingerprint;

import android.app.Activity;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class GetFingerprintCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("2c2d4ea2142c1ebaf91d7bd79976f6c6");
    }

    @Override
    public Object onExecute(g message) {
        Activity ac = getJsBridge().getActivity();
        FingerprintResponse response = new FingerprintResponse();
        response.status = 0;
        response.message = "ok";
        FingerprintData data = new FingerprintData();

        // When neither the activity nor the bridge offers a listener, data stays null, so the
        // response carries no fingerprint but still reports success.
        if (ac == null || !(ac instanceof OnGetFingerprintListener)) {
            JsBridge bridge = getJsBridge();
            if (bridge != null) {
                OnGetFingerprintListener listener = bridge.getFinterprintListener();
                if (listener != null) {
                    data.fingerprint = listener.onGetFingerprint();
                    response.data = data;
                }
            }
        } else {
            OnGetFingerprintListener listener = (OnGetFingerprintListener) ac;
            data.fingerprint = listener.onGetFingerprint();
            response.data = data;
        }
        // b_3 is set to 10 on every path, including the one without data.
        message.b_3 = 10;

        return response;
    }

    class FingerprintResponse {
        public int status;
        public String message;
        public FingerprintData data;

        public FingerprintResponse() {
        }
    }

    class FingerprintData {
        public String fingerprint;

        public FingerprintData() {
        }
    }
}
