/*
 * Shows a prompt dialog for a bridge command result with code 10 and answers the JavaScript side
 * later, when the user taps one of the two buttons. The dialog is shown through an
 * OnPromptListener. The bridge's activity is used if it implements that interface; otherwise the
 * listener registered on the bridge is used. If neither exists, nothing is shown and no answer is
 * ever sent. Each button callback reads the current text from the listener, replaces the command's
 * data with a status/message/data envelope, and sends the serialized result through
 * jsBridge.jsResponseCallback.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PromptResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("0ab1b97e5b6949ef9bdb2768d70a880a");
    }

    public PromptResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(final g commandResult) {
        // Only results whose b_3 is 10 are handled; a null result or any other code returns
        // without showing anything or responding.
        if (commandResult == null || commandResult.b_3 != 10) {
            return;
        }
        PromptMessage message = getDataInstance(commandResult.d, PromptMessage.class);
        Activity activity = jsBridge.getActivity();
        // The activity takes precedence over the bridge-level listener, so a listener registered
        // on the bridge is ignored whenever the activity implements OnPromptListener.
        if (activity != null && activity instanceof OnPromptListener) {
            final OnPromptListener listener = (OnPromptListener) activity;
            listener.onPrompt(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first click listener answers with ret true and the second with false;
                    // the text is read from the listener at click time, not when the prompt was
                    // shown.
                    handleJsResponse(true, listener.onGetPromptMessage(), commandResult);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleJsResponse(false, listener.onGetPromptMessage(), commandResult);
                }
            });
        } else {
            // Fallback used when the activity is null or does not implement OnPromptListener.
            final OnPromptListener listener = jsBridge.getOnPromptListener();
            if (listener != null) {
                listener.onPrompt(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsResponse(true, listener.onGetPromptMessage(), commandResult);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleJsResponse(false, listener.onGetPromptMessage(), commandResult);
                    }
                });
            }
        }
    }

    // 无论弹出很多窗口，每次都异步回调,所以这里响应数据是不通过返回值返回的
    private void handleJsResponse(boolean ret, String text, final g commandResult) {
        // The arguments are packed for PatchProxy, with the boolean boxed as Byte 1 or 0.
        Object[] os = {new Byte(ret ? (byte) 1 : (byte) 0), text, commandResult};
        ChangeQuickRedirect changeQuickRedirect = PromptResponseHandler.changeQuickRedirect;
        // When a patch accepts the call, it handles the dispatch and the body below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2d612d0e4fa5323564599c2fd7ad8884",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2d612d0e4fa5323564599c2fd7ad8884");
            return;
        }
        // Status 0 and "ok" are sent for both buttons; which button was chosen is carried only in
        // data.ret.
        PromptResponse response = new PromptResponse();
        response.status = 0;
        response.message = "ok";
        ResponseData data = new ResponseData();
        data.ret = ret;
        data.text = text;
        response.data = data;
        // Overwriting commandResult.d makes getDataString serialize this envelope instead of the
        // original prompt data.
        commandResult.d = response;

        jsBridge.jsResponseCallback(getDataString(commandResult));
    }

    class PromptResponse {
        public int status;
        public String message;
        public ResponseData data;

        public PromptResponse() {}
    }

    class ResponseData {
        public boolean ret;
        public String text;

        public ResponseData() {}
    }
}
