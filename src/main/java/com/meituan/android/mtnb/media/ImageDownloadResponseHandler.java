/*
 * Handles the native side of a downloadImage request. It turns the result payload into
 * ImageDownloadData and hands it to a download listener, together with a notifier that later posts
 * the outcome back to the page through the bridge. The listener is the current Activity when it
 * implements ImageDownloadListener, and otherwise the one the bridge supplies. With neither, the
 * page at once gets code 11 and an error text. Each reply carries the request id from the result's
 * c field so the page can match it to its call.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ImageDownloadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("6055b7ebbe21cbb5c6c1718bf4782b5e");
    }

    public ImageDownloadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g resultMessage) {

        // A null result means the payload could not be read as ImageDownloadData, and the method
        // then returns without answering the page.
        ImageDownloadCommand.ImageDownloadData imageData = getDataInstance(resultMessage.d, ImageDownloadCommand.ImageDownloadData.class);

        if (imageData == null) {
            return;
        }

        Activity activity = jsBridge.getActivity();

        // instanceof is false for a null Activity, so a missing Activity falls through to the
        // bridge's listener.
        if (activity instanceof ImageDownloadCommand.ImageDownloadListener) {
            ((ImageDownloadCommand.ImageDownloadListener) activity).onImageDownload(imageData, new InternalImageDownloadNotifier(jsBridge, resultMessage.c));
        } else {
            ImageDownloadCommand.ImageDownloadListener imageDownload = jsBridge.getImageDownloadListener();
            if (imageDownload != null) {
                imageDownload.onImageDownload(imageData, new InternalImageDownloadNotifier(jsBridge, resultMessage.c));
            } else {
                g result = new g();
                result.c = resultMessage.c;
                result.d = "ImageDownload method not implemented.";
                result.b_3 = 11;
                jsBridge.jsResponseCallback(getDataString(result));
            }
        }
    }


    public static class InternalImageDownloadNotifier implements ImageDownloadCommand.ImageDownloadNotifier {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Held weakly so that a listener keeping this notifier does not keep the bridge alive;
         * once the bridge is collected, notify sends nothing.
         */
        public WeakReference<JsBridge> bridge;

        public String id;

        public InternalImageDownloadNotifier(JsBridge jsBridge, String id) {
            this.bridge = new WeakReference<JsBridge>(jsBridge);
            this.id = id;
        }

        @Override
        public void notify(ImageDownloadCommand.ImageDownloadResponse imageResponse) {
            Object[] args = {imageResponse};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "293362b72805f95a49c77999c155b9a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "293362b72805f95a49c77999c155b9a2");
                return;
            }
            if (TextUtils.isEmpty(id)) return;
            g result = new g();
            result.c = id;
            // A null response becomes code 11 with "Invalid operation.", and any other response is
            // sent as the payload with code 10.
            if (imageResponse != null) {
                result.d = imageResponse;
                result.b_3 = 10;
            } else {
                result.b_3 = 11;
                result.d = "Invalid operation.";
            }
            if (bridge.get() != null) {
                bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
            }
        }
    }
}
