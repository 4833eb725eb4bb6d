/*
 * Subclasses TXCloudVideoView and adds a public pusher field for outside code to set; no code in
 * this class reads that field. The two Context constructors forward to the parent, and a private
 * constructor builds the view around an existing SurfaceView.
 */
package com.sankuai.meituan.mtlive.rtmp.impl.tx.push.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.rtmp.push.Pusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MTTxPusherView extends TXCloudVideoView {

    // Hotfix redirect, set by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("4953a4a5ef617dbc1370cd1d66616d22");
    }
    /**
     * Never assigned in this class, so it stays null until outside code sets it.
     */
    public Pusher pusher;

    public MTTxPusherView(Context context) {
        super(context);
    }

    public MTTxPusherView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    /**
     * Private, so only code inside this class can call it. The parent is built around the given
     * SurfaceView first, because super must be the first statement; after that, a loaded patch, if
     * any, is dispatched with the same view.
     */
    private MTTxPusherView(SurfaceView surfaceView) {
        super(surfaceView);
        Object[] args = {surfaceView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9d913b7a2128a3d085c605dc34bfa32c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9d913b7a2128a3d085c605dc34bfa32c");
        }
    }

}
