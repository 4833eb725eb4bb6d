package com.sankuai.waimai.platform.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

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
        mainHandler.post(new ShowTextTask(this, text));
    }

    public static final class ShowTextTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final NetInfoController controller;
        public final String text;

        public ShowTextTask(NetInfoController netInfoController, String text) {
            this.controller = netInfoController;
            this.text = text;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // This sets a view's text, so this runnable has to run on the thread that owns
            // infoTextView.
            this.controller.infoTextView.setText(this.text);
        }
    }
}
