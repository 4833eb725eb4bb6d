/*
 * Subclasses TXCloudVideoView without adding any behaviour; both constructors pass the Context,
 * plus the AttributeSet when there is one, straight to the parent view.
 */
package com.sankuai.meituan.mtlive.rtmp.impl.tx.pull.views;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MTTxPlayerView extends TXCloudVideoView {
    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("dae4a00471d75e2d84404da66b26a33d");
    }
    public MTTxPlayerView(Context context) {
        super(context);
    }

    /**
     * This is the constructor Android's layout inflater calls when the view is declared in XML.
     */
    public MTTxPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
