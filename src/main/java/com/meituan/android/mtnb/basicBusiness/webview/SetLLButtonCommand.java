/*
 * Configures the LL button from JSON in message.b_3. onExecute parses an LLButtonData and picks an
 * OnLLButtonListener: the activity if it implements one, otherwise the JsBridge's listener. It
 * calls the listener in one of three ways: with a decoded and scaled Bitmap for base64 icons, with
 * onLLGoBack for the icon value H5_Back, or with text, icon and disable for anything else. Each
 * call carries an LLButtonNotifier holding the source, the bridge and the handler id, so the
 * listener can later answer JavaScript through notifier().
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.ViewUtils;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetLLButtonCommand extends JsAbstractWebviewCodeCommand {

    /**
     * Compared with data.type through TextUtils.equals, so only an exact, case-sensitive match
     * selects the image path.
     */
    public static final String TYPE_BASE64 = "base64";

    /**
     * Upper bound, in dp, for both sides of a base64 icon; setBitmap converts it to pixels with
     * ViewUtils.dp2px.
     */
    public static final int ICON_WIDTH = 44;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("95d80bab4b96078e6aa82582e8dcfdd0");
    }

    @Override
    public Object onExecute(g source) {
        CommonResponse response = new CommonResponse();
        LLButtonData data = null;
        // Any parse failure is swallowed and leaves data null, which the next check turns into a
        // status-0 reply with an explanatory message instead of an exception.
        try{
            Gson gson = new Gson();
            data = gson.fromJson(message.b_3, LLButtonData.class);
        }catch (Exception e){
        }

        if (data == null) {
            response.status = 0;
            response.message = "the LLButton value is null.";
            return response;
        }

        // With no bridge, activity and listener both stay null; the command then still answers
        // success but notifies no listener.
        Activity activity = getJsBridge() != null ? (Activity) getJsBridge().getActivity() : null;
        OnLLButtonListener listener = null;
        if (activity instanceof OnLLButtonListener) {
            listener = (OnLLButtonListener) activity;
        } else {
            JsBridge jsBridge = getJsBridge();
            if (jsBridge != null) {
                listener = jsBridge.getLLButtonListener();
            }
        }

        // Created before the branch so every listener call shares the same handler id; each branch
        // then replaces the constructor's default type with its own through setType.
        LLButtonNotifier notifier = new LLButtonNotifier(source, getJsBridge());
        notifier.setHandlerId(data.handlerId);
        if (TextUtils.equals(TYPE_BASE64, data.type)) {
            Bitmap bitmap = null;
            try {
                // Strips a PNG data-URL prefix so only the encoded bytes reach Base64.decode; a
                // null icon throws on replace and is caught below, leaving bitmap null.
                data.icon = data.icon.replace("data:image/png;base64,", "");
                byte[] iconBytes = Base64.decode(data.icon, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, so the listener
                // can get a null bitmap on that path as well as after a caught exception.
                bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            } catch (Exception e) {
                // NOP to handle when type is wrong or the image string is invalid
            }
            if (listener != null) {
                // Scaling needs a Context for the dp conversion; without an activity the bitmap is
                // passed unscaled.
                listener.onLLButton(activity != null ? setBitmap(bitmap, activity.getApplicationContext()) : bitmap, notifier.setType(LLButtonNotifier.TYPE_BASE64));
            }
        } else {
            // The literal H5_Back in icon, with any type other than base64, selects the go-back
            // callback instead of a text button.
            if (TextUtils.equals("H5_Back", data.icon)) {
                if (listener != null) {
                    listener.onLLGoBack(notifier.setType(LLButtonNotifier.TYPE_BACK));
                }

            } else {
                if (listener != null) {
                    listener.onLLButton(data.text, data.icon, data.disable, notifier.setType(LLButtonNotifier.TYPE_TEXT));
                }
            }
        }

        // Success is reported once the JSON has parsed, whether or not any listener was found.
        response.status = 0;
        response.message = "success";

        return response;
    }

    /**
     * 缩放BitMap到合适大小
     *
     * @param bitmap:需要处理的Bitmap  context:上下文环境
     */
    public Bitmap setBitmap(Bitmap bitmap, Context context) {
        Object[] os = {bitmap, context};
        ChangeQuickRedirect changeQuickRedirect = SetLLButtonCommand.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the scaling below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0d56b48df8d9fbf3569eef7fb1664acf",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0d56b48df8d9fbf3569eef7fb1664acf");
        }
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // Both sides are bounded by the same dp-derived square while keeping the aspect ratio.
            // With defWidth at 132 px, a 264x66 bitmap becomes 132x33 in the width step. A 100x300
            // bitmap skips that step and becomes 44x132 in the height step.
            float defWidth = ViewUtils.dp2px(context, ICON_WIDTH);
            //判断图片宽度是不是大于dip的宽度,如果是重新设置尺寸
            if (width > defWidth) {
                height = height * defWidth / width;
                width = defWidth;
            }
            //判断图片高度是不是大于dip的高度,如果是重新设置尺寸
            if (height > defWidth) {
                width = width * defWidth / height;
                height = defWidth;
            }
            // The float sizes are truncated to int here, and the true filter argument requests
            // smoothed scaling.
            return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
        }
        // A null input, such as a bitmap that failed to decode, gives null back.
        return null;
    }

    /**
     * Body of the reply that notifier() sends; Gson skips static fields by default, so the JSON
     * carries only handlerId.
     */
    private static class LLButtonResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerId;
    }

    /**
     * Gson target for the command's JSON. disable is passed unchanged to the text-button callback,
     * and type chooses the base64 branch.
     */
    class LLButtonData {
        public String text;
        public String icon;
        public int disable;
        public String handlerId;
        public String type; // base64 or...
    }

    /**
     * Passed to every OnLLButtonListener call so the listener can answer JavaScript later; the
     * setters return this so the type can be set inline inside the call.
     */
    public static class LLButtonNotifier {
        /**
         * Identifies which callback received the notifier: the base64 image, the go-back, or the
         * text button.
         */
        public static final int TYPE_BASE64 = 0;
        public static final int TYPE_BACK = 1;
        public static final int TYPE_TEXT = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String handlerId;
        public g result;
        public e jsNativeBridge;

        public LLButtonNotifier(g result, e jsNativeBridge) {
            Object[] os = {result, jsNativeBridge};
            ChangeQuickRedirect changeQuickRedirect = LLButtonNotifier.changeQuickRedirect;
            // A redirected constructor returns early, leaving every field at its Java default.
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2ddfad947fab026decb559693a06c5ab",
                    6917529027641081856L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2ddfad947fab026decb559693a06c5ab");
                return;
            }
            // Only a starting value: onExecute replaces it through setType before the notifier
            // reaches any listener.
            type = TYPE_BACK;
            this.result = result;
            this.jsNativeBridge = jsNativeBridge;
        }

        public LLButtonNotifier setType(int type) {
            this.type = type;
            return this;
        }

        public LLButtonNotifier setHandlerId(String handlerId) {
            this.handlerId = handlerId;
            return this;
        }

        public String getHandlerId() {
            return handlerId;
        }

        public int getType() {
            return type;
        }

        public void notifier() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = LLButtonNotifier.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d7fc5c49d2ce98ba5b7eaa9b71abf1e5",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d7fc5c49d2ce98ba5b7eaa9b71abf1e5");
                return;
            }
            // Sends a JSON object holding handlerId through jsNativeBridge; a null handler id
            // yields an empty object, because Gson omits null fields by default.
            LLButtonResponse data = new LLButtonResponse();
            data.handlerId = getHandlerId();
            jsNativeBridge.jsResponseCallback(new Gson().toJson(data));
        }

    }


}
