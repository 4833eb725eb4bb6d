/*
 * Connects one web view's page to the native commands. sendMessage receives the page's JSON on
 * WebView's own bridge thread and posts it to the main thread. There, dispatch turns it into a
 * message, asks the module manager for the command, records that command type's response handler
 * under the message, and runs the command. Commands report each result to commandListener, which
 * finds the message's handler in pending; that handler, or forwardHandler when nothing in the
 * command's class chain is registered, formats the reply for jsResponseCallback, which evaluates
 * the page's callback only on the main thread. The getters at the end hand commands the page's
 * Activity cast to whichever host listener they need.
 */
package com.meituan.android.mtnb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.g;
import com.meituan.android.interfaces.i;
import com.meituan.android.interfaces.j;
import com.meituan.android.interfaces.k;
import com.meituan.android.mtnb.account.AbstractLoginCommand;
import com.meituan.android.mtnb.account.AbstractLogoutCommand;
import com.meituan.android.mtnb.account.GetUserInfoCommand;
import com.meituan.android.mtnb.account.GetUserInfoResponseHandler;
import com.meituan.android.mtnb.account.LoginResponseHandler;
import com.meituan.android.mtnb.account.LogoutResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.AbstractWebviewInitCommand;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.CheckVersionCommand;
import com.meituan.android.mtnb.basicBusiness.core.CheckVersionResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.DelayCommand;
import com.meituan.android.mtnb.basicBusiness.core.DelayCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.WebviewInitResponseHandler;
import com.meituan.android.mtnb.basicBusiness.proxy.SendCommand;
import com.meituan.android.mtnb.basicBusiness.proxy.SendResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.CloseCommand;
import com.meituan.android.mtnb.basicBusiness.webview.CloseCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.NavigationBarResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.OnLLButtonListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.basicBusiness.webview.OpenCommand;
import com.meituan.android.mtnb.basicBusiness.webview.OpenCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBackgroundColorCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetBackgroundColorResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBouncesCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetBouncesResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetHtmlTitleCommad;
import com.meituan.android.mtnb.basicBusiness.webview.SetHtmlTitleCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetNavigationBarCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetScrollEnableCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetScrollEnableResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarResponseHnadler;
import com.meituan.android.mtnb.basicBusiness.webview.SetStatusBarStyleCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetStatusBarStyleResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetTitleCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetTitleCommandResponseHandler;
import com.meituan.android.mtnb.fingerprint.GetFingerprintCommand;
import com.meituan.android.mtnb.fingerprint.GetFingerprintResponseHandler;
import com.meituan.android.mtnb.fingerprint.OnGetFingerprintListener;
import com.meituan.android.mtnb.geo.AbstractGetLocationCommand;
import com.meituan.android.mtnb.geo.GeoResponseHandler;
import com.meituan.android.mtnb.geo.GetCityCommand;
import com.meituan.android.mtnb.geo.GetCityResponseHandler;
import com.meituan.android.mtnb.geo.OnGetCityListener;
import com.meituan.android.mtnb.media.ImageCommand;
import com.meituan.android.mtnb.media.ImageDownloadCommand;
import com.meituan.android.mtnb.media.ImageDownloadResponseHandler;
import com.meituan.android.mtnb.media.ImagePreviewCommand;
import com.meituan.android.mtnb.media.ImagePreviewResponseHandler;
import com.meituan.android.mtnb.media.ImageResponseHandler;
import com.meituan.android.mtnb.media.ImageUploadCommand;
import com.meituan.android.mtnb.media.ImageUploadResponseHandler;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.message.PublishCommand;
import com.meituan.android.mtnb.message.PublishResponseHandler;
import com.meituan.android.mtnb.message.SubscribeCommand;
import com.meituan.android.mtnb.message.SubscribeResponseHandler;
import com.meituan.android.mtnb.message.UnSubscribeMessageCommand;
import com.meituan.android.mtnb.message.UnSubscribeResponseHandler;
import com.meituan.android.mtnb.network.GetNetworkTypeCommand;
import com.meituan.android.mtnb.network.GetNetworkTypeResponseHandler;
import com.meituan.android.mtnb.pay.AbstractPayCommand;
import com.meituan.android.mtnb.pay.PayResponseHandler;
import com.meituan.android.mtnb.share.AbstractShareCommand;
import com.meituan.android.mtnb.share.ShareResponseHandler;
import com.meituan.android.mtnb.storage.RetrieveCommand;
import com.meituan.android.mtnb.storage.RetrieveResponseHandler;
import com.meituan.android.mtnb.system.AlertCommand;
import com.meituan.android.mtnb.system.AlertResponseHandler;
import com.meituan.android.mtnb.system.AppInstalledCommand;
import com.meituan.android.mtnb.system.AppInstalledResponseHandler;
import com.meituan.android.mtnb.system.ConfirmCommand;
import com.meituan.android.mtnb.system.ConfirmResponseHandler;
import com.meituan.android.mtnb.system.GetContactsCommand;
import com.meituan.android.mtnb.system.GetContactsResponseHandler;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;
import com.meituan.android.mtnb.system.PromptCommand;
import com.meituan.android.mtnb.system.PromptResponseHandler;
import com.meituan.android.mtnb.system.SendSMSCommand;
import com.meituan.android.mtnb.system.SendSMSResponseHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bridge between one web view's page and the native commands. The page calls
 * {@code MTNB.sendMessage(JSON.stringify({business:"basic", module:"webview", method:"setTitle",
 * data:{title:"Hi"}, callbackId:"cb1"}))}; each reply comes back as
 * {@code window.mtnbCallback({callbackId|handlerId:…, data:…})}. Until the page passes its trust
 * check (basic.core.init) only basic.core.init and basic.core.webviewInit are found.
 */
public class JsBridge implements e {

    /** The name the page reaches the bridge by. */
    public static final String JS_INTERFACE_NAME = "MTNB";
    /** The page's function that receives each reply. */
    public static final String JS_CALLBACK = "window.mtnbCallback";

    /**
     * Held strongly for the bridge's whole life; it is both the Activity the commands get and,
     * through host, the only source of every host listener.
     */
    private final Activity activity;
    private final WebView webView;
    private final i moduleManager;
    /**
     * Bound to the main looper, so every post made through it runs on the UI thread whichever
     * thread posts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by exact class and filled once in the constructor; one handler instance per command
     * type serves every message of that type.
     */
    private final Map<Class<?>, j> responseHandlers = new HashMap<>();
    /** The response handler of each message whose command may still answer. */
    private final Map<c, j> pending = Collections.synchronizedMap(new WeakHashMap<c, j>());
    /** Commands without a handler of their own hand every result to the page as it is. */
    private final j forwardHandler = result -> jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
    /** Held here because the commands hold their listeners weakly. */
    private final f.a commandListener = (response, message) -> {
        // The message object is the key and c declares no equals, so only the very instance passed
        // to execute finds its handler; a result for a message whose entry was never put, or was
        // already dropped, is ignored.
        j handler = pending.get(message);
        if (handler != null) {
            handler.handerResult(response);
        }
    };

    /**
     * WebView exposes an added interface only to pages loaded after the call, so a page already
     * loaded cannot see MTNB.
     */
    public JsBridge(Activity activity, WebView webView, i moduleManager) {
        this.activity = activity;
        this.webView = webView;
        this.moduleManager = moduleManager;
        // Handlers are paired before the interface is added, so the page's first message already
        // finds them.
        pairResponseHandlers();
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    /**
     * Each handler gets this bridge so it can reply; a command whose own class or any superclass
     * is a key here is answered by that handler (see responseHandlerOf).
     */
    private void pairResponseHandlers() {
        responseHandlers.put(CheckAuthenticationCommand.class, new CheckAuthenticationResponseHandler(this));
        responseHandlers.put(DelayCommand.class, new DelayCommandResponseHandler(this));
        responseHandlers.put(AbstractWebviewInitCommand.class, new WebviewInitResponseHandler(this));
        responseHandlers.put(CheckVersionCommand.class, new CheckVersionResponseHandler(this));
        responseHandlers.put(SendCommand.class, new SendResponseHandler(this));
        responseHandlers.put(CloseCommand.class, new CloseCommandResponseHandler(this));
        responseHandlers.put(OpenCommand.class, new OpenCommandResponseHandler(this));
        responseHandlers.put(SetTitleCommand.class, new SetTitleCommandResponseHandler(this));
        responseHandlers.put(SetHtmlTitleCommad.class, new SetHtmlTitleCommandResponseHandler(this));
        responseHandlers.put(SetIconCommand.class, new SetIconCommandResponseHandler(this));
        responseHandlers.put(SetNavigationBarCommand.class, new NavigationBarResponseHandler(this));
        responseHandlers.put(SetBackgroundColorCommand.class, new SetBackgroundColorResponseHandler(this));
        responseHandlers.put(SetScrollEnableCommand.class, new SetScrollEnableResponseHandler(this));
        responseHandlers.put(SetBouncesCommand.class, new SetBouncesResponseHandler(this));
        responseHandlers.put(SetStatusBarStyleCommand.class, new SetStatusBarStyleResponseHandler(this));
        responseHandlers.put(SetLLButtonCommand.class, new SetLLButtonResponseHandler(this));
        responseHandlers.put(SetSearchBarCommand.class, new SetSearchBarResponseHnadler(this));
        responseHandlers.put(ImageCommand.class, new ImageResponseHandler(this));
        responseHandlers.put(ImagePreviewCommand.class, new ImagePreviewResponseHandler(this));
        responseHandlers.put(ImageUploadCommand.class, new ImageUploadResponseHandler(this));
        responseHandlers.put(ImageDownloadCommand.class, new ImageDownloadResponseHandler(this));
        responseHandlers.put(RetrieveCommand.class, new RetrieveResponseHandler(this));
        responseHandlers.put(GetNetworkTypeCommand.class, new GetNetworkTypeResponseHandler(this));
        responseHandlers.put(AppInstalledCommand.class, new AppInstalledResponseHandler(this));
        responseHandlers.put(AlertCommand.class, new AlertResponseHandler(this));
        responseHandlers.put(ConfirmCommand.class, new ConfirmResponseHandler(this));
        responseHandlers.put(PromptCommand.class, new PromptResponseHandler(this));
        responseHandlers.put(SendSMSCommand.class, new SendSMSResponseHandler(this));
        responseHandlers.put(GetContactsCommand.class, new GetContactsResponseHandler(this));
        responseHandlers.put(GetFingerprintCommand.class, new GetFingerprintResponseHandler(this));
        responseHandlers.put(SubscribeCommand.class, new SubscribeResponseHandler(this));
        responseHandlers.put(UnSubscribeMessageCommand.class, new UnSubscribeResponseHandler(this));
        responseHandlers.put(PublishCommand.class, new PublishResponseHandler(this));
        responseHandlers.put(AbstractLoginCommand.class, new LoginResponseHandler(this));
        responseHandlers.put(AbstractLogoutCommand.class, new LogoutResponseHandler(this));
        responseHandlers.put(GetUserInfoCommand.class, new GetUserInfoResponseHandler(this));
        responseHandlers.put(AbstractGetLocationCommand.class, new GeoResponseHandler(this));
        responseHandlers.put(GetCityCommand.class, new GetCityResponseHandler(this));
        responseHandlers.put(AbstractPayCommand.class, new PayResponseHandler(this));
        responseHandlers.put(AbstractShareCommand.class, new ShareResponseHandler(this));
    }

    /** The page's entry: one message, run on the main thread. */
    @JavascriptInterface
    public void sendMessage(final String json) {
        // WebView calls interface methods on a background thread of its own; posting moves
        // dispatch, the commands and the reply path to the main thread, in the order the page sent
        // its messages, and the page gets its answer only through its callback, never a return
        // value.
        mainHandler.post(() -> dispatch(json));
    }

    private void dispatch(String json) {
        c message = toMessage(json);
        if (message == null) {
            // Not a message: there is no callback id to answer.
            return;
        }
        f command = moduleManager.getCommand(message);
        if (command == null) {
            // The error names business.module.method, e.g. "no such command:
            // basic.webview.setFoo", and goes straight to the page under the callback id,
            // bypassing any response handler.
            answerError(message, "no such command: " + message.d + "." + message.c + "." + message.e);
            return;
        }
        // Put before listening and executing: a command that reports synchronously inside execute
        // must already find its handler in pending.
        pending.put(message, responseHandlerOf(command));
        // Set before init and execute, because commands such as GetUACommand reach the web view
        // through getJsBridge().
        command.setJsBridge(this);
        // The listener is the field, not a new lambda, so a command holding it weakly still finds
        // it alive.
        command.addListener(commandListener);
        command.init();
        // Only execute is guarded; a thrown exception becomes a state-11 reply carrying its
        // message. The return value is ignored, since results arrive through the listener.
        try {
            command.execute(message);
        } catch (Exception ex) {
            answerError(message, "command failed: " + ex.getMessage());
        }
    }

    /**
     * Returns null for malformed JSON or for input Gson reads as nothing, such as an empty string;
     * fields the page left out stay null in the message.
     */
    private static c toMessage(String json) {
        PageMessage pageMessage;
        try {
            pageMessage = new Gson().fromJson(json, PageMessage.class);
        } catch (Exception ex) {
            return null;
        }
        if (pageMessage == null) {
            return null;
        }
        c message = new c();
        message.d = pageMessage.business;
        message.c = pageMessage.module;
        message.e = pageMessage.method;
        message.f = pageMessage.callbackId;
        JsonElement data = pageMessage.data;
        // data may be any JSON: a string or number keeps its plain text, e.g. "abc" gives abc and
        // 5 gives "5", while an object or array keeps its JSON text, e.g. {"title":"Hi"}; JSON
        // null or no data leaves b_3 null.
        if (data != null && !data.isJsonNull()) {
            message.b_3 = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return message;
    }

    /**
     * Builds the error result by hand with state 11 and the page's callback id as c, so the page's
     * callback for that id receives the error text as payload.
     */
    private void answerError(c message, String error) {
        g result = new g();
        result.b_3 = 11;
        result.c = message.f;
        result.d = error;
        jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
    }

    /**
     * Walks from the command's class up through its superclasses to Object and returns the first
     * registered handler, so an app subclass of AbstractLoginCommand is answered by
     * LoginResponseHandler; interfaces are not looked at, and with no match each result is
     * forwarded as it is.
     */
    private j responseHandlerOf(f command) {
        for (Class<?> type = command.getClass(); type != null; type = type.getSuperclass()) {
            j handler = responseHandlers.get(type);
            if (handler != null) {
                return handler;
            }
        }
        return forwardHandler;
    }

    /** Calls the page's callback with a reply; from any thread. */
    @Override
    public void jsResponseCallback(final String json) {
        // Null or empty replies are dropped, since they would call the page's callback with no
        // argument.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // evaluateJavascript must run on the UI thread; from elsewhere the same reply is re-posted
        // and passes this check on its second entry.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> jsResponseCallback(json));
            return;
        }
        // The json is pasted in as a JavaScript expression, so it must be a valid object literal,
        // e.g. window.mtnbCallback && window.mtnbCallback({"callbackId":"cb1","data":{}}); the &&
        // guard skips the call when the page defines no mtnbCallback, and the script's value is
        // discarded.
        webView.evaluateJavascript(JS_CALLBACK + " && " + JS_CALLBACK + "(" + json + ")", null);
    }

    /**
     * Always posted, even from the main thread, so the load starts only after the current
     * main-thread work finishes.
     */
    public void loadUrl(final String url) {
        mainHandler.post(() -> webView.loadUrl(url));
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Gives commands and the host the same manager dispatch consults, e.g. to add modules.
     */
    public i getModuleManager() {
        return moduleManager;
    }

    /** The page's Activity as a listener of the given kind, or null. */
    private <T> T host(Class<T> type) {
        // Works only when the page's Activity itself implements the listener; otherwise the caller
        // gets null and must check for it.
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    /**
     * Like each getter below, a plain cast of the Activity through host; nothing is cached, so the
     * check is made anew on each call.
     */
    public k getJsViewListener() {
        return host(k.class);
    }

    public OnWebviewChangedListener getWebviewChangedListener() {
        return host(OnWebviewChangedListener.class);
    }

    public SetSearchBarCommand.SetSearchBarListener getSearchBarListener() {
        return host(SetSearchBarCommand.SetSearchBarListener.class);
    }

    public SetIconCommand.SetIconListener getIconListener() {
        return host(SetIconCommand.SetIconListener.class);
    }

    public OnLLButtonListener getLLButtonListener() {
        return host(OnLLButtonListener.class);
    }

    public OnGetFingerprintListener getFinterprintListener() {
        return host(OnGetFingerprintListener.class);
    }

    public OnGetCityListener getCityListener() {
        return host(OnGetCityListener.class);
    }

    public ImageCommand.ViewListener getViewListener() {
        return host(ImageCommand.ViewListener.class);
    }

    public ImagePreviewCommand.ImagePreviewListener getImagePreviewListener() {
        return host(ImagePreviewCommand.ImagePreviewListener.class);
    }

    public ImageUploadCommand.ImageUploadListener getImageUploadListener() {
        return host(ImageUploadCommand.ImageUploadListener.class);
    }

    public ImageDownloadCommand.ImageDownloadListener getImageDownloadListener() {
        return host(ImageDownloadCommand.ImageDownloadListener.class);
    }

    public OnPublishMessageListener getPublishMessageListener() {
        return host(OnPublishMessageListener.class);
    }

    public OnSubscribeMessageListener getSubscribeMessageListener() {
        return host(OnSubscribeMessageListener.class);
    }

    public OnUnsubscribeMessageListener getUnSubscribeMessageListener() {
        return host(OnUnsubscribeMessageListener.class);
    }

    public OnAlertListener getAlertListener() {
        return host(OnAlertListener.class);
    }

    public OnConfirmListener getConfirmListener() {
        return host(OnConfirmListener.class);
    }

    public OnPromptListener getOnPromptListener() {
        return host(OnPromptListener.class);
    }

    /** A message as the page sends it. */
    static class PageMessage {
        /**
         * Gson fills these by field name, so the page's keys must be exactly business, module,
         * method, data and callbackId; data is a JsonElement so any JSON shape is accepted before
         * toMessage flattens it.
         */
        String business;
        String module;
        String method;
        JsonElement data;
        String callbackId;
    }
}
