/*
 * Keeps the peers that called register and sends each one a DOMStorage.domStorageItemRemoved
 * notification naming the removed key and this storage's id.
 */
package com.meituan.mmp.dev.devtools.inspector.storage;

import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The inspectors that enabled DOMStorage, told of changes to the storage.
 */
public class StorageCallback {
    /**
     * As a set it keeps one entry when the same peer registers twice; iteration works on a
     * snapshot, so register and unregister may run during a notification.
     */
    public final CopyOnWriteArraySet<JsonRpcPeer> peers = new CopyOnWriteArraySet<>();
    /**
     * Built once as {securityOrigin, isLocalStorage: true} and shared by every notification.
     */
    public final JSONObject storageId;

    public StorageCallback(String securityOrigin) {
        JSONObject id = new JSONObject();
        try {
            id.put("securityOrigin", securityOrigin).put("isLocalStorage", true);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        storageId = id;
    }

    public void register(JsonRpcRequest request) {
        peers.add(request.peer);
    }

    public void unregister(JsonRpcRequest request) {
        peers.remove(request.peer);
    }

    public void notifyItemRemoved(String key) {
        try {
            // One params object is built and reused for all peers; a peer whose send fails is
            // neither retried nor removed.
            JSONObject params = new JSONObject().put("storageId", storageId).put("key", key);
            for (JsonRpcPeer peer : peers) {
                peer.invokeMethod("DOMStorage.domStorageItemRemoved", params);
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
    }
}
