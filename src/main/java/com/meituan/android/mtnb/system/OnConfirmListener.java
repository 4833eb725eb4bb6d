package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/** Shows a confirmation; either button answers the page. */
public interface OnConfirmListener {
    void onConfirm(ConfirmMessage message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel);
}
