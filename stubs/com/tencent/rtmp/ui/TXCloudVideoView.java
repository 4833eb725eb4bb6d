/*
 * Stand-in for the live-video SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView), which Maven
 * Central does not serve: its player and pusher are native code, so this is a plain view that lays
 * out the surface it is given and plays nothing.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        addView(surfaceView);
    }
}
