/*
 * Drives the DOMStorage domain of the dev tools' JSON-RPC dispatcher with hand-built requests. It
 * checks both the responses and the SharedPreferences the calls act on. The peer records every
 * message the dispatcher pushes, so notifications holds the events sent alongside responses. The
 * test expects storage for the securityOrigin app1 to be the preferences file mmp_storage_app1. It
 * writes that file directly and then reads it through the protocol.
 */
package com.meituan.mmp.dev.devtools.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.mmp.dev.devtools.DevToolsImpl;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.engine.AppEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DOMStorageTest {
    private final List<String> notifications = new ArrayList<>();
    /**
     * send returns ArrayList.add's result, which is always true, so every push looks delivered to
     * the dispatcher.
     */
    private final JsonRpcPeer peer = new JsonRpcPeer() {
        @Override
        public boolean send(String message) {
            return notifications.add(message);
        }
    };
    /**
     * A DevToolsImpl built for app1 supplies the dispatcher that every call goes through.
     */
    private final MethodDispatcher dispatcher = new DevToolsImpl(RuntimeEnvironment.getApplication(),
            new AppEngine(new AppConfig("app1")), "app1", true).dispatcher;

    /**
     * Builds a request holding id, method and params parsed from a JSON string, and returns the
     * dispatcher's response, which carries either a result or an error object.
     */
    private JSONObject call(int id, String method, String params) throws Exception {
        return dispatcher.dispatch(peer, new JSONObject().put("id", id).put("method", method).put("params", new JSONObject(params)));
    }

    @Test
    public void readsSetsAndRemovesEntries() throws Exception {
        SharedPreferences storage = RuntimeEnvironment.getApplication().getSharedPreferences("mmp_storage_app1", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the dispatcher sees city without
        // waiting for the disk write.
        storage.edit().putString("city", "Beijing").apply();
        String storageId = "{\"securityOrigin\":\"app1\",\"isLocalStorage\":true}";

        // enable answers with an empty result object.
        assertEquals("{}", call(1, "DOMStorage.enable", "{\"storageId\":" + storageId + "}").getJSONObject("result").toString());
        call(2, "DOMStorage.setDOMStorageItem", "{\"storageId\":" + storageId + ",\"key\":\"count\",\"value\":\"3\"}");
        assertEquals("3", storage.getString("count", null));

        JSONObject items = call(3, "DOMStorage.getDOMStorageItems", "{\"storageId\":" + storageId + "}");
        assertEquals(3, items.getInt("id"));
        // Entries come back as [key, value] pairs, and the test expects city before count.
        assertEquals("[[\"city\",\"Beijing\"],[\"count\",\"3\"]]", items.getJSONObject("result").getJSONArray("entries").toString());

        // Removing an item answers with the key and storageId and pushes a domStorageItemRemoved
        // event. The earlier set pushed nothing, so exactly one notification is recorded.
        JSONObject removed = call(4, "DOMStorage.removeDOMStorageItem", "{\"storageId\":" + storageId + ",\"key\":\"city\"}");
        assertEquals("city", removed.getJSONObject("result").getString("key"));
        assertEquals("app1", removed.getJSONObject("result").getJSONObject("storageId").getString("securityOrigin"));
        assertFalse(storage.contains("city"));
        assertEquals(1, notifications.size());
        JSONObject event = new JSONObject(notifications.get(0));
        assertEquals("DOMStorage.domStorageItemRemoved", event.getString("method"));
        assertEquals("city", event.getJSONObject("params").getString("key"));
    }

    @Test
    public void badCallsGetJsonRpcErrors() throws Exception {
        // A request without a key is rejected with the INVALID_PARAMS code.
        JSONObject noKey = call(1, "DOMStorage.setDOMStorageItem", "{\"value\":\"3\"}");
        assertEquals(JsonRpcError.INVALID_PARAMS, noKey.getJSONObject("error").getInt("code"));
        // Without a value the error message names the missing parameter.
        JSONObject noValue = call(2, "DOMStorage.setDOMStorageItem", "{\"key\":\"k\"}");
        assertEquals("Invalid params: value is missing", noValue.getJSONObject("error").getString("message"));
        // An unknown method in the DOMStorage domain gets METHOD_NOT_FOUND.
        JSONObject unknown = call(3, "DOMStorage.undo", "{}");
        assertEquals(JsonRpcError.METHOD_NOT_FOUND, unknown.getJSONObject("error").getInt("code"));
    }
}
