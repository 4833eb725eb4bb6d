package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inspector at the other end of the connection.
 */
public abstract class JsonRpcPeer {
    public abstract boolean send(String message);

    /**
     * Sends a notification: a method call that expects no answer.
     */
    public boolean invokeMethod(String method, JSONObject params) {
        try {
            return send(new JSONObject().put("method", method).put("params", params).toString());
        } catch (JSONException e) {
            return false;
        }
    }
}
