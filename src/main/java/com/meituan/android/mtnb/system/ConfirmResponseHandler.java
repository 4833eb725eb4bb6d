/*
 * Shows a confirm dialog for a confirm command result and reports the user's choice to the page.
 * onHanderResult parses the ConfirmMessage and passes it, with one click listener for OK and one
 * for cancel, to the activity if it implements OnConfirmListener. Otherwise it passes them to the
 * bridge's confirm listener. Either click calls handleJsCallback, which replaces the result data
 * with a ConfirmResponse and sends it through jsBridge.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;

public class ConfirmResponseHandler extends JsAbstractResponseHandler {
    static {
        b.a("88adccd549dd54175715a234256442b3");
    }

    public ConfirmResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g commandResult) {
        if (commandResult != null && commandResult.b_3 == 10) {
            final ConfirmMessage dataInstance = getDataInstance(commandResult.d, ConfirmMessage.class);
            Activity activity = jsBridge.getActivity();
            // Unlike the alert handler, this path does not require parsed data, so onConfirm may
            // receive a null message.
            if (activity != null && activity instanceof OnConfirmListener) {
                OnConfirmListener confirmListener = (OnConfirmListener) activity;
                // The first listener answers true for OK and the second answers false for cancel.
                confirmListener.onConfirm(dataInstance, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsCallback(true, commandResult);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsCallback(false, commandResult);
                    }
                });
            } else {
                // Without a listening activity the bridge listener is tried; if that is also null,
                // no dialog shows and the page gets no reply.
                OnConfirmListener onConfirmListener = jsBridge.getConfirmListener();
                if (onConfirmListener != null) {
                    OnConfirmListener confirmListener = onConfirmListener;
                    confirmListener.onConfirm(dataInstance, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleJsCallback(true, commandResult);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleJsCallback(false, commandResult);
                        }
                    });
                }
            }
        }
    }

    /**
     * Status is always 0 and the choice is carried in message and data.ret; for example, cancel
     * yields message "cancel" with ret false.
     */
    private void handleJsCallback(boolean ret, g commandResult) {
        ConfirmResponse response = new ConfirmResponse();
        response.status = 0;
        response.message = ret ? "ok" : "cancel";
        Confirm data = new Confirm();
        data.ret = ret;
        response.data = data;
        // Replacing d makes getDataString serialize this reply instead of the ConfirmMessage.
        commandResult.d = response;
        jsBridge.jsResponseCallback(JsAbstractResponseHandler.getDataString(commandResult));
    }

    class ConfirmResponse {
        public int status;
        public String message;
        public Confirm data;
    }

    class Confirm {
        public boolean ret;
    }


}
