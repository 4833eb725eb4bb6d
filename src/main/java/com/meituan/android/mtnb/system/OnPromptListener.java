package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/** Shows a prompt; either button answers the page with the text typed. */
public interface OnPromptListener {
    void onPrompt(PromptMessage message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel);

    String onGetPromptMessage();
}
