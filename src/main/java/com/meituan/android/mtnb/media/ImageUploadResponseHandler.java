/*
 * Handles the uploadImage result. A code 10 result whose payload reads as ImageUploadData is
 * given, together with a notifier bound to the request id, to the Activity if it implements
 * ImageUploadListener, and otherwise to the bridge's listener. The listener uploads and later
 * calls notify, which posts code 10 with the response, or code 11 when the response is null. A
 * payload that does not parse, or a missing listener, is answered at once with code 11 and an
 * error text.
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

public class ImageUploadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("dba3638892da189fa742db06cec0e457");
    }

    public ImageUploadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g resultMessage) {

        // Codes other than 10 are dropped with no reply to the page.
        if (resultMessage.b_3 != 10) {
            return;
        }

        ImageUploadCommand.ImageUploadData imageData = getDataInstance(resultMessage.d, ImageUploadCommand.ImageUploadData.class);

        // A payload that does not parse is answered with code 11 and an error text.
        if (imageData == null) {
            g result = new g();
            result.c = resultMessage.c;
            result.d = "ImageUpload data is invalid.";
            result.b_3 = 11;
            jsBridge.jsResponseCallback(getDataString(result));
            return;
        }

        Activity activity = jsBridge.getActivity();

        // The Activity is tried first, so an Activity that implements the listener takes
        // precedence over one set on the bridge.
        if (activity != null && activity instanceof ImageUploadCommand.ImageUploadListener) {
            ((ImageUploadCommand.ImageUploadListener) activity).onImageUpload(imageData, new InternalImageUploadNotifier(jsBridge, resultMessage.c));
        } else {
            ImageUploadCommand.ImageUploadListener imageUpload = jsBridge.getImageUploadListener();
            if (imageUpload != null) {
                imageUpload.onImageUpload(imageData, new InternalImageUploadNotifier(jsBridge, resultMessage.c));
            } else {
                g result = new g();
                result.c = resultMessage.c;
                result.d = "ImageUpload method not implemented.";
                result.b_3 = 11;
                jsBridge.jsResponseCallback(getDataString(result));
            }
        }
    }


    public static class InternalImageUploadNotifier implements ImageUploadCommand.ImageUploadNotifier {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak so that a pending upload does not keep the bridge alive.
         */
        public WeakReference<JsBridge> bridge;

        public String id;

        public InternalImageUploadNotifier(JsBridge jsBridge, String id) {
            Object[] args = {jsBridge, id};
            // Robust hot-patch hook: if a patch handles the constructor, it returns before bridge
            // and id are assigned here.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eede3844bc6a4ae9bc1313f50f696c13", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eede3844bc6a4ae9bc1313f50f696c13");
                return;
            }
            this.bridge = new WeakReference<JsBridge>(jsBridge);
            this.id = id;
        }

        @Override
        public void notify(ImageUploadCommand.ImageUploadResponse imageResponse) {
            Object[] args = {imageResponse};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6bfef3663042b6f0843c95b718de4933", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6bfef3663042b6f0843c95b718de4933");
                return;
            }
            // An empty or null id means a reply could not be matched, so nothing is sent.
            if (TextUtils.isEmpty(id)) return;
            g result = new g();
            result.c = id;
            if (imageResponse != null) {
                result.d = imageResponse;
                result.b_3 = 10;
            } else {
                result.b_3 = 11;
                result.d = "Invalid operation.";
            }
            // If the weakly held bridge has been collected, the reply is dropped.
            if (bridge.get() != null) {
                bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
            }
        }
    }
}
