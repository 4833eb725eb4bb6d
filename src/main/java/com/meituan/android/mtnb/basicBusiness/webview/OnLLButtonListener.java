package com.meituan.android.mtnb.basicBusiness.webview;

import android.graphics.Bitmap;

/** The page's host sets its left button; a click is told to the page through the notifier. */
public interface OnLLButtonListener {
    void onLLButton(Bitmap icon, SetLLButtonCommand.LLButtonNotifier notifier);

    void onLLGoBack(SetLLButtonCommand.LLButtonNotifier notifier);

    void onLLButton(String text, String icon, int disable, SetLLButtonCommand.LLButtonNotifier notifier);
}
