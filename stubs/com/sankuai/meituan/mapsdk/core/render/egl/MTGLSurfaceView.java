/* Stand-in for the GL renderer's surface view (see MapRender): a plain GLSurfaceView, given no renderer. */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MTGLSurfaceView extends GLSurfaceView {
    public MTGLSurfaceView(Context context) {
        super(context);
    }
}
