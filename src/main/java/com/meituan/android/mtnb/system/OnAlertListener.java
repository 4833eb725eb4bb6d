package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/** Shows an alert; the click answers the page. */
public interface OnAlertListener {
    void onAlert(AlertMessage message, DialogInterface.OnClickListener listener);
}
