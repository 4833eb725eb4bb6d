/*
 * Remote inspection runs only when enableDevMode is true; otherwise attachToActivity and connect
 * do nothing. connect opens an OkHttp WebSocket to the inspector URL and updates the connection
 * view on open, close and failure. Each incoming text is parsed as JSON and passed to the
 * MethodDispatcher, and any non-null response goes back on the same socket. DOMStorage is the only
 * domain given to the dispatcher. destroy closes the socket and removes the view.
 */
package com.meituan.mmp.dev.devtools;

import android.app.Activity;
import android.content.Context;

import com.meituan.mmp.dev.devtools.inspector.MethodDispatcher;
import com.meituan.mmp.dev.devtools.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.devtools.inspector.storage.DOMStorage;
import com.meituan.mmp.dev.devtools.inspector.storage.StorageCallback;
import com.meituan.mmp.dev.devtools.ui.DevConnectionView;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.devtools.DevTools;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.trace.TraceLogger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Remote debugging of one mini program: a WebSocket to the developer's inspector, whose
 * JSON-RPC calls go to the domains (DOMStorage), with the connection state shown over the page.
 */
public class DevToolsImpl implements DevTools {
    private static final String TAG = "DevTools";

    public final boolean enableDevMode;
    public final MethodDispatcher dispatcher;
    public final DevConnectionView connectionView;
    /**
     * Set by connect and cleared by destroy; the peer reads it at send time, so a send after
     * destroy returns false instead of throwing.
     */
    public WebSocket webSocket;

    public DevToolsImpl(Context context, AppEngine appEngine, String appId, boolean enableDevMode) {
        this.enableDevMode = enableDevMode;
        // Without an engine, a new AppConfig is made from the appId alone.
        AppConfig appConfig = appEngine != null ? appEngine.appConfig : new AppConfig(appId);
        dispatcher = new MethodDispatcher(new DOMStorage(context, appConfig, new StorageCallback(appId)));
        connectionView = new DevConnectionView(context);
    }

    @Override
    public void attachToActivity(Activity activity) {
        if (enableDevMode) {
            connectionView.attachToActivity(activity);
        }
    }

    @Override
    public void connect(String inspectorUrl) {
        if (!enableDevMode) {
            return;
        }
        connectionView.showConnecting();
        // A new peer is made for each connect; StorageCallback stores peers by identity, so after
        // a reconnect the peer registered before is a different object from this one.
        final JsonRpcPeer peer = new JsonRpcPeer() {
            @Override
            public boolean send(String message) {
                WebSocket socket = webSocket;
                return socket != null && socket.send(message);
            }
        };
        webSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(inspectorUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                connectionView.showConnected();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    // The reply goes through the socket passed in rather than the field, so it
                    // reaches the connection the request came from.
                    JSONObject response = dispatcher.dispatch(peer, new JSONObject(text));
                    if (response != null) {
                        socket.send(response.toString());
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object, or a response that cannot be built, is
                    // logged and dropped with no error reply.
                    TraceLogger.warn(TAG, "bad inspector message: " + e);
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // A close from either side shows the failed state, the same as a network failure.
                connectionView.showConnectFailed();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                TraceLogger.warn(TAG, "inspector connection failed: " + t);
                connectionView.showConnectFailed();
            }
        });
    }

    @Override
    public void destroy() {
        if (webSocket != null) {
            // Code 1000 is the WebSocket normal closure.
            webSocket.close(1000, null);
            webSocket = null;
        }
        connectionView.removeFromParent();
    }
}
