/*
 * Shows a page in a WebView held by a fragment and links that page with its host in both
 * directions. newInstance stores the page Uri in the arguments. onCreateView builds the WebView,
 * registers the controller as the page's JS object and loads the Uri, and initialData is pushed
 * into the page whenever a load finishes. The controller keeps the current WebView, which
 * onDestroyView clears, so later navigateBack or sendData calls do nothing. Page events are moved
 * to the main thread and reach eventListener only when their name is in registeredEvents.
 */
package com.meituan.mmp.lib;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.mmp.lib.executor.ExecutorUtils;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A mini-program page shown as a widget inside a host page. The page talks to its host through the
 * JS object "MMPWidget" (postEvent(name, data)); the host sends it data through
 * window.onWidgetData(object).
 */
public class MMPWidgetFragment extends Fragment {
    public static final String ARG_URI = "mmp_widget_uri";
    public static final String JS_INTERFACE = "MMPWidget";

    /**
     * Given to the page once it has loaded.
     */
    public Map<String, Object> initialData;
    public Set<String> registeredEvents = new HashSet<>();
    public OnWidgetEventListener eventListener;
    public final WidgetController controller = new WidgetController();

    public interface OnWidgetEventListener {
        void onEvent(String eventName, String data);
    }

    public static MMPWidgetFragment newInstance(Uri uri, @Nullable Bundle extras) {
        MMPWidgetFragment fragment = new MMPWidgetFragment();
        // Copies extras into a new Bundle so adding the Uri leaves the caller's Bundle unchanged;
        // a null extras gives a Bundle that holds only the Uri.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(controller, JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including navigations inside the page, so
                // initialData is sent again each time a page loads.
                if (initialData != null) {
                    controller.sendData(initialData);
                }
            }
        });
        controller.webView = webView;
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(ARG_URI);
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.webView = null;
    }

    /**
     * The host's handle on the widget page.
     */
    public final class WidgetController {
        WebView webView;

        public void navigateBack() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }

        public void sendData(Map<String, Object> data) {
            if (webView != null) {
                // The map becomes a JSON literal passed as the argument, e.g. {"count":1} gives
                // window.onWidgetData({"count":1}); the && guard skips the call when the page
                // defines no handler.
                webView.evaluateJavascript("window.onWidgetData && window.onWidgetData(" + new JSONObject(data) + ")", null);
            }
        }

        /**
         * Called by the page; only events the host registered reach its listener.
         */
        @JavascriptInterface
        public void postEvent(final String eventName, final String data) {
            // JavaScript interface calls arrive off the main thread, so the listener lookup and
            // call are moved onto it.
            ExecutorUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    OnWidgetEventListener listener = eventListener;
                    if (listener != null && registeredEvents != null && registeredEvents.contains(eventName)) {
                        listener.onEvent(eventName, data);
                    }
                }
            });
        }
    }
}
