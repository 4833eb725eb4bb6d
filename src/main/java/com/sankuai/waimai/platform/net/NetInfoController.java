package com.sankuai.waimai.platform.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shows network information in its text view; the text may come from any thread and is set on the
 * main thread.
 */
public final class NetInfoController {
    public TextView infoTextView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetInfoController(TextView infoTextView) {
        this.infoTextView = infoTextView;
    }

    public void showInfo(String text) {
        mainHandler.post(new NetInfoController$2(this, text));
    }
}
