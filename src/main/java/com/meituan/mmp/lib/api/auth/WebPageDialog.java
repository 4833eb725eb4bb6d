/*
 * Builds a dialog from a layout with the system title removed, wires the close button to
 * dismiss(), and loads the given URL with JavaScript on. The plain WebViewClient keeps links the
 * page follows inside this WebView instead of handing them to another app. Nothing in this class
 * sets the title text; it is left to callers.
 */
package com.meituan.mmp.lib.api.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.R;

/**
 * A web page in a dialog with a title bar and a close button.
 */
public class WebPageDialog extends Dialog {
    public TextView titleTextView;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebPageDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mmp_web_page_dialog);
        titleTextView = findViewById(R.id.mmp_web_title);
        findViewById(R.id.mmp_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = findViewById(R.id.mmp_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
