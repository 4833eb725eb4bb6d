/*
 * Shows an alert for an alert command result and answers the page once the user taps the button.
 * onHanderResult reads the AlertMessage from the result data. It passes that message and a click
 * listener to the current activity if the activity implements OnAlertListener, and otherwise to
 * the bridge's alert listener. When clicked, DialogInterfaceImpl replaces the result data with a
 * status-0 "ok" response and sends it back through jsBridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class AlertResponseHandler extends JsAbstractResponseHandler {
    static {
        b.a("7de8ee9485800afb0756465aaccd639e");
    }

    public AlertResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g commandResult) {
        if (commandResult != null && commandResult.b_3 == 10) {
            AlertMessage dataInstance = getDataInstance(commandResult.d, AlertMessage.class);
            Activity activity = jsBridge.getActivity();
            // The activity is used only when the data parsed and the activity is a listener; in
            // every other case the bridge listener gets the call, possibly with null data.
            if(dataInstance != null && activity != null && activity instanceof OnAlertListener) {
                OnAlertListener alertListener = (OnAlertListener)activity;
                alertListener.onAlert(dataInstance, new DialogInterfaceImpl(commandResult));
            } else {
                OnAlertListener onAlertListener = jsBridge.getAlertListener();
                // With no bridge listener either, no dialog is shown and the page never gets a
                // reply.
                if (onAlertListener != null) {
                    OnAlertListener alertListener = onAlertListener;
                    alertListener.onAlert(dataInstance, new DialogInterfaceImpl(commandResult));
                }
            }
        }
    }

    class DialogInterfaceImpl implements DialogInterface.OnClickListener {
        public g result;
        public DialogInterfaceImpl(g result) {
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonResponse response = new CommonResponse();
            response.status = 0;
            response.message = "ok";
            // Overwriting d replaces the AlertMessage with the reply, so getDataString serializes
            // the response rather than the alert.
            result.d = response;
            jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
        }
    }
}
