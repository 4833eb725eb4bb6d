package com.sankuai.waimai.platform.net;

import com.meituan.robust.ChangeQuickRedirect;

public final class NetInfoController$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NetInfoController netInfoController;
    public final String val$text;

    public NetInfoController$2(NetInfoController netInfoController, String text) {
        this.netInfoController = netInfoController;
        this.val$text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This sets a view's text, so this runnable has to run on the thread that owns
        // infoTextView.
        this.netInfoController.infoTextView.setText(this.val$text);
    }
}
