/*
 * Handles the JavaScript "store" storage command by parsing a key and value from the request JSON
 * and writing them through PreferenceUtil, using the bridge's activity as the context. It returns
 * "store success" even when nothing was written.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public final class StoreCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    class Store {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;

        public Store() {
        }
    }

    static {
        b.a("825fb8f6317f8195182461e19e6db40d");
    }

    public final Object onExecute(g message) {
        // the request payload comes from the command's own message field
        Store store = new Gson().fromJson(this.message.b_3, Store.class);
        e jsCallback = getJsBridge();
        // The write is skipped when the payload fails to parse to an object or the bridge is
        // missing.
        if (!(store == null || jsCallback == null)) {
            PreferenceUtil.store(jsCallback.getActivity(), store.key, store.value);
        }
        // Marked with 10 whether or not the write happened.
        message.b_3 = 10;
        return "store success";
    }
}
