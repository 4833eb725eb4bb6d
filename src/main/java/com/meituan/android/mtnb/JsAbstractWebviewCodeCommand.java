/*
 * Command base that tags each notification with a code taken from its web view, so a reply can be
 * tied to the view that sent the request. setJsBridge keeps a weak reference to the bridge and
 * stores the web view's hash code as a string. toNotify then puts that code in an InnerData in
 * response.e before the parent's notification runs.
 */
package com.meituan.android.mtnb;

import android.webkit.WebView;

import com.meituan.android.interfaces.e;
import com.meituan.android.interfaces.g;

import java.lang.ref.WeakReference;

public abstract class JsAbstractWebviewCodeCommand extends JsAbstractNativeCommand {

    public String webViewCode;
    public WeakReference<JsBridge> jsBridgeWeakReference;

    @Override
    public void setJsBridge(e jsBridge) {
        if (jsBridge == null) {
            return;
        }
        // The bridge passed in must be a JsBridge; any other implementation makes this cast throw.
        jsBridgeWeakReference = new WeakReference<>((JsBridge) jsBridge);
        WebView webView = jsBridge.getWebView();
        if (webView == null) {
            return;
        }
        webViewCode = "" + webView.hashCode();
    }

    public JsBridge getJsBridge() {
        if (jsBridgeWeakReference == null) {
            return null;
        }
        return jsBridgeWeakReference.get();
    }

    @Override
    public void toNotify(g response, Object data) {
        if (response == null) {
            return;
        } else if (data == null) {
            // Unlike the parent, null data stops here, so no listener is told and no reply id is
            // set.
            return;
        } else {
            if (response.e == null) {
                response.e = new InnerData();
            }
            // A response.e of another type set by onExecute is kept unchanged and gets no code.
            if (response.e instanceof InnerData) {
                ((InnerData) response.e).setWebViewCode(webViewCode);
            }
            super.toNotify(response, data);
        }

    }

    public static class InnerData {
        public String webViewCode;

        public String getWebViewCode() {
            return webViewCode;
        }

        public void setWebViewCode(String webViewCode) {
            this.webViewCode = webViewCode;
        }
    }
}
