/*
 * Handles the automator web socket's lifecycle against state shared in AutomatorManager. onOpen
 * clears the connecting flag and sends pendingMessages under that list's lock. onMessage parses
 * the text as a WebSocketMessageBean and offers it to the interceptors in order until one returns
 * true. onClosed and onFailure clear the connecting flag and detach the socket from the manager,
 * so a new connection can be opened.
 */
package com.meituan.mmp.dev.automator;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.mmp.dev.automator.interceptor.Interceptor2;
import com.meituan.mmp.lib.devtools.automator.PageEvalCallback;
import com.meituan.mmp.lib.trace.TraceLogger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The automator socket's events: on open the messages queued before are sent, each server message
 * goes through the interceptors, and a closed or failed socket can be opened again.
 */
public class AutomatorWebSocketListener extends WebSocketListener {
    private static final String TAG = "AutomatorManager";
    private static final Gson GSON = new Gson();

    public final AutomatorManager manager;
    public List<Interceptor2> interceptors = new ArrayList<>();
    public String downloadUrl;
    public PendingCallback pendingCallback;
    public ServiceCallback serviceCallback;
    public PageEvalCallback pageCallback;

    public AutomatorWebSocketListener(AutomatorManager manager) {
        this.manager = manager;
    }

    public AutomatorWebSocketListener setInterceptors(List<Interceptor2> interceptors) {
        this.interceptors = interceptors;
        return this;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        TraceLogger.info(TAG, "socket open");
        manager.connecting = false;
        // Locks on the list itself, so for any code that also synchronizes on it, the sends and
        // the clear happen as one step and no message added in between is lost.
        synchronized (manager.pendingMessages) {
            for (String message : manager.pendingMessages) {
                webSocket.send(message);
            }
            manager.pendingMessages.clear();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        WebSocketMessageBean message = null;
        try {
            message = GSON.fromJson(text, WebSocketMessageBean.class);
        } catch (JsonParseException e) {
            TraceLogger.warn(TAG, "not a message object: " + text);
        }
        // Text that cannot be parsed, or that parses to null, still reaches the interceptors as an
        // empty bean, with the raw text passed alongside.
        if (message == null) {
            message = new WebSocketMessageBean();
        }
        for (Interceptor2 interceptor : interceptors) {
            // Returning true means handled, and later interceptors do not see the message. A
            // message that no interceptor claims is dropped.
            if (interceptor.intercept(this, message, text)) {
                return;
            }
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        TraceLogger.info(TAG, "socket closed: " + code + " " + reason);
        reset(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        TraceLogger.warn(TAG, "socket failed: " + t);
        reset(webSocket);
    }

    private void reset(WebSocket webSocket) {
        manager.connecting = false;
        // Manager state is cleared only if this socket is still the current one, so a stale socket
        // closing does not detach a newer connection.
        if (manager.webSocket == webSocket) {
            manager.webSocket = null;
            manager.serverUrl = null;
        }
    }
}
