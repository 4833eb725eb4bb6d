/*
 * Keeps one OkHttp WebSocket to an automator server and routes traffic between it and the
 * registered app-service and page callbacks. connectSocket stores the URLs, registers an activity
 * lifecycle monitor and opens the socket. The socket's listener runs a fixed interceptor chain and
 * reports back through the PendingCallback, ServiceCallback and PageEvalCallback that this class
 * builds. A message for an app with no registered callback goes into cachedMessages and is flushed
 * when that app registers or the lifecycle monitor reports it. A script or page result that
 * arrives before any callback exists is held in pendingScript or pendingPage.
 */
package com.meituan.mmp.dev.automator;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.bean.ServiceMessage;
import com.meituan.mmp.dev.automator.interceptor.CacheInterceptor;
import com.meituan.mmp.dev.automator.interceptor.Interceptor2;
import com.meituan.mmp.dev.automator.interceptor.LogInterceptor;
import com.meituan.mmp.dev.automator.interceptor.MessageInterceptor;
import com.meituan.mmp.dev.automator.interceptor.PageInterceptor;
import com.meituan.mmp.dev.automator.interceptor.ScriptInterceptor;
import com.meituan.mmp.dev.automator.interceptor.ServiceInterceptor;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.PageEvalCallback;
import com.meituan.mmp.lib.devtools.automator.ServiceOperateCallback;
import com.meituan.mmp.lib.trace.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * Web socket manager of AppService 、Page automator JS
 * 1、WebSocket create and management
 * 2、Dispatch WebSocket messages to the corresponding page
 */
public class AutomatorManager implements IAutomatorManager {
    public static final String TAG = "AutomatorManager";

    public String serverUrl;
    public String downloadUrl;
    /**
     * Set true by connectSocket and returned by isConnecting; nothing in this class sets it false.
     */
    public boolean connecting;

    @Nullable
    public WebSocket webSocket;
    /**
     * Written by the listener's PendingCallback; registerServiceCallback reads it without clearing
     * it, so every later service registration receives the same script.
     */
    public volatile String pendingScript;
    /**
     * Used by at most one page callback: registerPageCallback delivers it once and then clears it.
     */
    public volatile String pendingPage;
    /**
     * Collects outgoing messages that sendMessage could not send because no socket existed.
     */
    public final List<String> pendingMessages = new ArrayList<>();

    /**
     * Inbound messages that had no matching service callback, each tagged with its appId.
     */
    public final List<ServiceMessage> cachedMessages = new ArrayList<>();
    public String currentAppId;

    /**
     * Keyed by appId; registering the same appId again replaces the earlier callback.
     */
    public final ConcurrentHashMap<String, ServiceOperateCallback> callbacksByAppId = new ConcurrentHashMap<>();
    public final List<PageEvalCallback> pageCallbacks = new ArrayList<>();

    @NonNull
    public volatile AtomicInteger messageIdCounter = new AtomicInteger(0);

    @Override
    public final void connectSocket(@NonNull Context context, @NonNull String automatorServer, @NonNull String automatorDownloadUrl) {
        // The same server URL is a no-op. A different URL cancels the current socket and
        // opens a new socket.
        if (TextUtils.equals(this.serverUrl, automatorServer)) {
            TraceLogger.info(TAG, "connectSocket already exist");
            return;
        }
        TraceLogger.info(TAG, "connectSocket start, automatorServer:" + automatorServer + ", automatorDownloadUrl" + automatorDownloadUrl);

        // The old socket is cancelled before the fields change, so only one socket is open at a
        // time.
        if (this.webSocket != null) {
            this.webSocket.cancel();
        }
        this.webSocket = null;
        this.connecting = true;
        this.serverUrl = automatorServer;
        this.downloadUrl = automatorDownloadUrl;

        LifecycleMonitor lifecycleMonitor = new LifecycleMonitor();
        // When an activity change reports a non-empty appId, that app becomes current and any
        // messages cached for it are flushed.
        lifecycleMonitor.listener = new LifecycleMonitor.LifecycleListener() {
            @Override
            public void onChange(@Nullable String appId) {
                if (TextUtils.isEmpty(appId)) {
                    TraceLogger.warn(TAG, "lifecycleMonitor onChange appId is null");
                    return;
                }
                currentAppId = appId;
                ServiceOperateCallback callback = callbacksByAppId.get(appId);
                if (callback != null) {
                    sendCachedMessages(appId, callback);
                } else {
                    TraceLogger.warn(TAG, "onChange callbackWeakReference is null");
                }
            }
        };
        // 只注册一次 Activity 生命周期回调
        if (!lifecycleMonitor.registered) {
            Context applicationContext = context.getApplicationContext();
            // Lifecycle callbacks can only be registered when the application context is an
            // Application.
            if (applicationContext instanceof Application) {
                lifecycleMonitor.registered = true;
                ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleMonitor.lifecycleCallbacks);
            }
        }
        // Must run after serverUrl and downloadUrl are set, because openWebSocket reads both
        // fields.
        openWebSocket();
    }

    public final void sendCachedMessages(@NonNull String appId, @Nullable ServiceOperateCallback callback) {
        if (callback == null) {
            TraceLogger.warn(TAG, "sendCachedServiceMessages callback is null");
            return;
        }
        // Delivers the messages for appId in arrival order and then clears the whole list, so with
        // [A:m1, B:m2, A:m3] a flush for A delivers m1 and m3 and drops m2.
        if (!cachedMessages.isEmpty()) {
            for (ServiceMessage cachedMessage : cachedMessages) {
                if (!TextUtils.equals(cachedMessage.appId, appId)) {
                    continue;
                }
                callback.onMessage(cachedMessage.message);
            }
            cachedMessages.clear();
        }
    }

    public final void openWebSocket() {
        Request request = new Request.Builder().url(serverUrl).build();
        AutomatorWebSocketListener webSocketListener = createWebSocketListener(downloadUrl);
        // Each open builds a new client with connect, read and write timeouts of 1000 ms.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .build();
        // OkHttp returns the socket at once and connects asynchronously, so the socket may not be
        // open yet when it is stored.
        WebSocket newWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
        this.webSocket = newWebSocket;
    }

    @Override
    public final boolean sendMessage(String message) {
        // With a socket, it returns OkHttp's send result; without one, the message is queued and
        // false is returned.
        if (webSocket != null) {
            return webSocket.send(message);
        } else {
            pendingMessages.add(message);
        }
        return false;
    }

    @Override
    public final void registerPageCallback(@Nullable PageEvalCallback callback) {
        if (callback == null) {
            return;
        }

        // A held page result is given to this callback at once and the callback is not kept;
        // otherwise the callback waits in the list for the next result.
        if (!TextUtils.isEmpty(pendingPage)) {
            callback.onResult(pendingPage);
            pendingPage = null;
        } else {
            pageCallbacks.add(callback);
        }
    }

    @Override
    public final void registerServiceCallback(@NonNull String appId, @Nullable ServiceOperateCallback callback) {
        if (callback == null) {
            return;
        }

        // The held script is delivered before registration, and then the cached messages for this
        // appId are flushed to the new callback.
        if (!TextUtils.isEmpty(pendingScript)) {
            callback.onScript(pendingScript);
        }
        this.currentAppId = appId;
        this.callbacksByAppId.put(appId, callback);
        sendCachedMessages(appId, callback);
    }

    @Override
    public final boolean isConnecting() {
        return connecting;
    }

    private AutomatorWebSocketListener createWebSocketListener(String downloadUrl) {
        // Each listener gets this manager, a new interceptor chain and the three hooks below,
        // which write back into this manager's state.
        AutomatorWebSocketListener localListener = new AutomatorWebSocketListener(this)
                .setInterceptors(createInterceptors());
        localListener.downloadUrl = downloadUrl;
        localListener.pendingCallback = new PendingCallback() {
            @Override
            public void onPendingScript(@Nullable String script) {
                pendingScript = script;
            }

            @Override
            public void onPendingPage(@Nullable String page) {
                pendingPage = page;
            }
        };

        localListener.serviceCallback = new ServiceCallback() {
            @Override
            public void onScript(String automatorScript) {
                if (TextUtils.isEmpty(automatorScript)) {
                    TraceLogger.info(TAG, "Service automator script is null");
                    return;
                }
                dispatchScript(automatorScript);
            }

            @Override
            public void onMessage(@Nullable String appId, @NonNull String message) {
                sendMessageToAppService(appId, message);
            }
        };
        localListener.pageCallback = new PageEvalCallback() {
            @Override
            public void onResult(String result) {
                // With no waiting page callback, the result is dropped rather than held in
                // pendingPage.
                if (pageCallbacks.isEmpty()) {
                    TraceLogger.info(TAG, "Page evaluateJavascript callbacks is empty");
                    return;
                }
                dispatchToPageCallbacks(result);
            }
        };
        return localListener;

    }

    private List<Interceptor2> createInterceptors() {
        List<Interceptor2> interceptors = new ArrayList<>();
        // Builds a fresh list in this fixed order for each new listener.
        interceptors.add(new ServiceInterceptor(this));
        interceptors.add(new PageInterceptor());
        interceptors.add(new LogInterceptor());
        interceptors.add(new ScriptInterceptor());
        interceptors.add(new MessageInterceptor());
        interceptors.add(new CacheInterceptor());
        return interceptors;
    }

    private void sendMessageToAppService(@Nullable String appId, @NonNull String message) {
        // An empty appId falls back to currentAppId, which may still be null if no app has
        // registered or been reported.
        appId = TextUtils.isEmpty(appId) ? currentAppId : appId;
        // The message is cached both when no callbacks exist at all and when none exists for this
        // appId.
        if (callbacksByAppId.isEmpty()) {
            cachedMessages.add(new ServiceMessage(appId, message));
            TraceLogger.warn(TAG, "sendMessageToAppService serviceOperateCallbacks is empty");
            return;
        }
        ServiceOperateCallback operateCallback = callbacksByAppId.get(appId);
        if (operateCallback == null) {
            cachedMessages.add(new ServiceMessage(appId, message));
            TraceLogger.warn(TAG, "sendMessageToAppService operateCallback is null");
            return;
        }

        operateCallback.onMessage(message);
    }

    private void dispatchScript(String script) {
        if (callbacksByAppId.isEmpty()) {
            return;
        }

        // Scripts go to every registered app service, not only the current one.
        for (ServiceOperateCallback callback : callbacksByAppId.values()) {
            if (callback == null) {
                continue;
            }

            callback.onScript(script);
        }
    }

    private void dispatchToPageCallbacks(@NonNull String result) {
        for (PageEvalCallback pageEvalCallback : pageCallbacks) {
            if (pageEvalCallback == null) {
                continue;
            }
            pageEvalCallback.onResult(result);
        }
        // Page callbacks are one-shot: each one receives a single result and is then removed.
        pageCallbacks.clear();
    }

    private void resetWebSocket() {
        this.webSocket = null;
    }
}
