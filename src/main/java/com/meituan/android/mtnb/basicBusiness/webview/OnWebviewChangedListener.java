package com.meituan.android.mtnb.basicBusiness.webview;

/** The page's host applies the bars, colours and scrolling the page asks for. */
public interface OnWebviewChangedListener {
    void onBackgroundColorChange(int color);

    void onBouncesEnableChanged(int enable);

    void onNavigationBarHidden(int flag);

    void onScrollEnableChanged(int enable);

    void onStatusBarStyleChanged(int style);
}
