/*
 * Handles the chooseImage result, since ImageCommand is registered under that name. A code 10
 * result whose payload reads as ImageData goes to a view listener: the Activity if it implements
 * ImageCommand.ViewListener, and otherwise the bridge's listener. That listener receives an
 * InternalImageLisenter bound to the request id and answers through it later. With no listener,
 * the page gets code 11 at once.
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

public class ImageResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("55048b1af00b5b266595532b7b29bb2e");
    }

    public ImageResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g resultMessage) {

        // Results with any code other than 10, and payloads that do not read as ImageData, end
        // here with no reply.
        if (resultMessage.b_3 != 10) {
            return;
        }

        ImageCommand.ImageData imageData = getDataInstance(resultMessage.d, ImageCommand.ImageData.class);

        if (imageData == null) {
            return;
        }

        Activity activity = jsBridge.getActivity();

        if (activity != null && activity instanceof ImageCommand.ViewListener) {
            ((ImageCommand.ViewListener) activity).onImage(imageData, new InternalImageLisenter(jsBridge, resultMessage.c));
        } else {
            ImageCommand.ViewListener imageView = jsBridge.getViewListener();
            if (imageView != null) {
                imageView.onImage(imageData, new InternalImageLisenter(jsBridge, resultMessage.c));
            } else {
                // The error reply reuses the request id so the page can tie it to its call.
                g result = new g();
                result.c = resultMessage.c;
                result.b_3 = 11;
                result.d = "Image method not implemented.";
                jsBridge.jsResponseCallback(getDataString(result));
            }
        }
    }

    public static class InternalImageLisenter implements ImageCommand.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WeakReference<JsBridge> bridge;

        public String id;

        public InternalImageLisenter(JsBridge jsBridge, String id) {
            this.bridge = new WeakReference<>(jsBridge);
            this.id = id;
        }

        @Override
        public void onImageResult(ImageCommand.ImageResponse imageResponse) {
            Object[] args = {imageResponse};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e9abaad2952cec8e7c6873e8894c642", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e9abaad2952cec8e7c6873e8894c642");
                return;
            }
            // Without an id the page could not match a reply, so none is sent.
            if (TextUtils.isEmpty(id)) return;
            g result = new g();
            result.c = id;
            // Unlike the download and upload notifiers, this one sends code 10 even when
            // imageResponse is null, in which case d is null.
            result.d = imageResponse;
            result.b_3 = 10;
            if (bridge.get() != null) {
                bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
            }
        }
    }
}
