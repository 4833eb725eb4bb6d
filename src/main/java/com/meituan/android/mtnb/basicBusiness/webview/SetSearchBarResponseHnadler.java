/*
 * Applies SetSearchBarCommand results and always answers JavaScript when b_3 is 10. It rebuilds a
 * SearchBarInput from source.d and gives it to the activity if that implements
 * SetSearchBarListener, or else to the JsBridge's search-bar listener. The reply is a new entity
 * carrying source.c, with b_3 10 and OK, or b_3 11 and a not-implemented message when no listener
 * exists.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class SetSearchBarResponseHnadler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("617799fe67d12e8d4661402b356af4bb");
    }

    public SetSearchBarResponseHnadler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(g source) {
        if (source != null && source.b_3 == 10) {
            SetSearchBarCommand.SearchBarInput searchBarInput = getDataInstance(source.d, SetSearchBarCommand.SearchBarInput.class);
            g jsEntity = new g();
            // A null input skips the activity even when it implements the listener, so the bridge
            // listener, if present, is called with null.
            if (searchBarInput != null && jsBridge.getActivity() instanceof SetSearchBarCommand.SetSearchBarListener) {
                ((SetSearchBarCommand.SetSearchBarListener) jsBridge.getActivity()).onSetSearchBar(searchBarInput);
                jsEntity.b_3 = 10;
                jsEntity.d = "OK";
            } else {
                SetSearchBarCommand.SetSearchBarListener listener = jsBridge.getSearchBarListener();
                if (listener != null){
                    listener.onSetSearchBar(searchBarInput);
                    jsEntity.b_3 = 10;
                    jsEntity.d = "OK";
                } else {
                    jsEntity.b_3 = 11;
                    jsEntity.d = "SetSearchBar method is not implemented.";
                }
            }
            // Copied after the branch so the reply carries source.c whichever listener answered,
            // or none.
            jsEntity.c = source.c;
            jsBridge.jsResponseCallback(getDataString(jsEntity));
        } else {
            return;
        }
    }
}
