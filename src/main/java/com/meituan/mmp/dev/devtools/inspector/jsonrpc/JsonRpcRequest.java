package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

import org.json.JSONObject;

/**
 * One call from the inspector, with the peer that made it.
 */
public class JsonRpcRequest {
    public final JsonRpcPeer peer;
    public final Long id;
    public final String method;
    public final JSONObject params;

    public JsonRpcRequest(JsonRpcPeer peer, Long id, String method, JSONObject params) {
        this.peer = peer;
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
