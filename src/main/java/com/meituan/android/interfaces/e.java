package com.meituan.android.interfaces;

import android.app.Activity;
import android.webkit.WebView;

/** The bridge as the commands see it: its page and the way back into it. */
public interface e {
    Activity getActivity();

    WebView getWebView();

    void jsResponseCallback(String json);
}
