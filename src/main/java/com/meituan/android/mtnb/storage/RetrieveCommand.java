/*
 * Handles the JavaScript "retrieve" storage command. It parses a key from the request JSON and
 * reads its value through PreferenceUtil using the bridge's activity. The value is returned
 * wrapped in a RetrieveResponse. The response always has status 0 and message "ok"; a missing
 * payload or bridge just yields an empty value. RetrieveResponseHandler forwards only results
 * marked with 10, the value this command sets.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetrieveCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request shape parsed by Gson: just the key to look up.
     */
    class Retrieve {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;

        public Retrieve() {
        }
    }

    class RetrieveItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String value;

        public RetrieveItem() {
        }
    }

    /**
     * Reply shape: status, message and a data object holding the value.
     */
    class RetrieveResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RetrieveItem data;
        public String message;
        public int status;

        public RetrieveResponse() {
            if (PatchProxy.isSupport(new Object[]{RetrieveCommand.this}, this, changeQuickRedirect, false, "146cf2661b9ffd0958cb5502b74d89b2", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{RetrieveCommand.this}, this, changeQuickRedirect, false, "146cf2661b9ffd0958cb5502b74d89b2");
            }
        }
    }

    static {
        b.a("9a1592a2316488c5a93c27798fc99ecb");
    }

    public final Object onExecute(g message) {
        // the request payload comes from the command's own message field
        Retrieve retrieve = new Gson().fromJson(this.message.b_3, Retrieve.class);
        e jsCallback = getJsBridge();
        RetrieveResponse retrieveResponse = new RetrieveResponse();
        // Status 0 and "ok" are set before any lookup and never changed, even when no lookup
        // happens.
        retrieveResponse.status = 0;
        retrieveResponse.message = "ok";
        RetrieveItem retrieveItem = new RetrieveItem();
        // Without a parsed request or a bridge there is nothing to look up, so value is "". For
        // example, a request {"key":"k"} for a key that was never stored also gives "".
        if (retrieve != null && jsCallback != null) {
            retrieveItem.value = PreferenceUtil.getValueByKey(jsCallback.getActivity(), retrieve.key);
        } else {
            retrieveItem.value = "";
        }
        // 10 is the only value RetrieveResponseHandler forwards.
        message.b_3 = 10;
        retrieveResponse.data = retrieveItem;
        return retrieveResponse;
    }
}
