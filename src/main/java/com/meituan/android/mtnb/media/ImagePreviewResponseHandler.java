/*
 * Handles the previewImage result. A code 10 result with readable ImagePreviewData is handed to
 * the Activity if it implements ImagePreviewListener, and otherwise to the bridge's listener. The
 * page is answered within this same call. Unlike the other image handlers, no notifier is
 * involved.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class ImagePreviewResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("b7db89d64ab679ee314f70a776ec2f39");
    }

    public ImagePreviewResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g resultMessage) {

        // Null results and any code other than 10 are dropped without a reply.
        if (resultMessage == null || resultMessage.b_3 != 10) {
            return;
        }
        ImagePreviewCommand.ImagePreviewData data = getDataInstance(resultMessage.d, ImagePreviewCommand.ImagePreviewData.class);

        g result = new g();
        result.c = resultMessage.c;

        //response code 改为 11
        if (data == null) {
            result.b_3 = 11;
            result.d = "Image data is null";
            jsBridge.jsResponseCallback(getDataString(result));
            return;
        }

        Activity activity = jsBridge.getActivity();

        // The reply says OK as soon as onImagePreview returns, so nothing the listener does
        // afterwards is reported to the page.
        if (activity != null && activity instanceof ImagePreviewCommand.ImagePreviewListener) {
            ((ImagePreviewCommand.ImagePreviewListener) activity).onImagePreview(data);
            result.b_3 = 10;
            result.d = "OK";
        } else {
            ImagePreviewCommand.ImagePreviewListener imagePrev = jsBridge.getImagePreviewListener();
            if (imagePrev != null) {
                imagePrev.onImagePreview(data);
                result.b_3 = 10;
                result.d = "OK";
            } else {
                result.b_3 = 11;
                result.d = "Image method not implemented.";
            }
        }

        jsBridge.jsResponseCallback(getDataString(result));
    }
}
