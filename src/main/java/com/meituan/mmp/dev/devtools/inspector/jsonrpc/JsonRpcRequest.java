package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

/**
 * One call from the inspector, with the peer that made it.
 */
public class JsonRpcRequest {
    public final JsonRpcPeer peer;

    public JsonRpcRequest(JsonRpcPeer peer) {
        this.peer = peer;
    }
}
