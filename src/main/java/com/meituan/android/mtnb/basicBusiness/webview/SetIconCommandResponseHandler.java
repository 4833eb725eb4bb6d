/*
 * Delivers icon settings from a completed icon command to whichever receiver exists, and sends no
 * reply to JavaScript. Results whose b_3 is not 10 are ignored. Otherwise source.d is deserialized
 * into SetIconCommand.IconList and passed, in order of preference, to the activity if it
 * implements SetIconListener, then to the bridge's icon listener. As a last resort the list is
 * converted item by item into view entities for the bridge's JsViewListener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class SetIconCommandResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("1eb10a73161f05dd7d63c978d109aa8c");
    }

    public SetIconCommandResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g source) {
        if (source.b_3 != 10) {
            return;
        }
        SetIconCommand.IconList entity = getDataInstance(source.d, SetIconCommand.IconList.class);
        // A null result from getDataInstance ends handling here with nothing dispatched.
        if (entity == null) {
            return;
        }
        if (jsBridge.getActivity() instanceof SetIconCommand.SetIconListener) {
            ((SetIconCommand.SetIconListener) jsBridge.getActivity()).onSetIcon(entity);
        } else {
            SetIconCommand.SetIconListener listener = jsBridge.getIconListener();
            if (listener != null) {
                listener.onSetIcon(entity);
            } else {
                // Each icon item becomes one view entity: its c holds a serialized click message
                // and its b_3 holds the item text. For an item with text Share and handler id h7,
                // the message has c set to h7 and d set to click Share.
                List<com.meituan.android.interfaces.b> list = new ArrayList<>();
                for (int i = 0, length = entity.getData().size(); i < length; i++) {
                    SetIconCommand.IconItem item = (SetIconCommand.IconItem) entity.getData().get(i);
                    com.meituan.android.interfaces.b viewEntity = new com.meituan.android.interfaces.b();
                    g jsEntity = new g();
                    jsEntity.c = item.getHandlerId();
                    jsEntity.d = "click " + item.getText();
                    viewEntity.c = getDataString(jsEntity);
                    viewEntity.b_3 = item.getText();
                    list.add(viewEntity);
                }
                // If no JsViewListener is registered, the built list is discarded and the icons
                // reach no receiver.
                if (jsBridge.getJsViewListener() != null) {
                    jsBridge.getJsViewListener().onSetIcon(list);
                }
            }
        }
    }
}
