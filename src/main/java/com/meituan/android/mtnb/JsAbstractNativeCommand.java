/*
 * Base for a command that runs once per request. execute stores m, lets the subclass fill a new
 * response in onExecute, attaches the returned data and a reply id, tells every live listener, and
 * returns the response serialised by Gson. Listeners are held through weak references, so one that
 * is no longer strongly reachable elsewhere is skipped rather than called. The reply id is m.f,
 * or, when that is empty, a handlerId field parsed from the JSON in m.b_3.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.g;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class JsAbstractNativeCommand implements f {

    public c message;

    public List<WeakReference<f.a>> listenerList = new ArrayList<>();

    @Override
    public String execute(c m) {
        if (m == null) {
            // Null input returns an empty string and notifies nobody. A serialisation failure also
            // returns an empty string, but only after the listeners have already been called.
            return "";
        }
        message = m;
        g response = new g();
        Object responseData = onExecute(response);
        toNotify(response, responseData);
        String execResult;
        try {
            execResult = (new Gson()).toJson(response);
        } catch (Exception e) {
            execResult = "";
        }
        return execResult;
    }

    @Override
    public void addListener(f.a l) {
        if (l == null) {
            return;
        }
        WeakReference<f.a> weakReference = new WeakReference<>(l);
        listenerList.add(weakReference);
    }

    public void toNotify(g response, Object data) {
        if (response != null) {
            if (data != null) {
                // Null data keeps whatever onExecute left in response.d.
                response.d = data;
            }
            toNotify(response);
        } else {
            return;
        }

    }

    private void toNotify(g response) {
        // An id set by onExecute is kept; the lookup only runs while response.c is still empty.
        if (response != null && TextUtils.isEmpty(response.c)) {
            String callbackId = getCallbackId();
            if (TextUtils.isEmpty(callbackId)) {
                callbackId = getHandlerId();
            }
            if (!TextUtils.isEmpty(callbackId)) {
                response.c = callbackId;
            }
        }
        // Listeners are called in the order they were added; cleared references are skipped but
        // stay in the list.
        for (int i = 0, len = listenerList.size(); i < len; i++) {
            WeakReference<f.a> weakReference = listenerList.get(i);
            f.a listener = weakReference.get();
            if (listener == null) {
                continue;
            }
            listener.onCommandResult(response, message);
        }
    }

    private String getCallbackId() {
        if (message == null) {
            return "";
        }
        return message.f;
    }

    // the handler id is read from the JSON carried by the message
    private String getHandlerId() {
        CommandData data = null;
        try {
            data = (new Gson()).fromJson(message.b_3, CommandData.class);
        } catch (Exception e) {
        }
        // Invalid JSON is swallowed and, like a null parse result, gives an empty id.
        return data != null ? data.getHandlerId() : "";
    }

    private class CommandData {
        public String handlerId;

        public String getHandlerId() {
            return handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }
    }

    public abstract Object onExecute(g response);

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public void setJsBridge(e jsBridge) {

    }

    @Override
    public void init() {

    }

}
