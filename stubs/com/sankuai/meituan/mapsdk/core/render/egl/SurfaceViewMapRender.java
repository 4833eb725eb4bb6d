/* Stand-in for the GL renderer drawing into a GLSurfaceView (see MapRender). */
package com.sankuai.meituan.mapsdk.core.render.egl;

import com.sankuai.meituan.mapsdk.core.MapViewImpl;

public class SurfaceViewMapRender extends MapRender {
    public SurfaceViewMapRender(MapViewImpl mapView, MTGLSurfaceView surfaceView) {
        super(mapView);
    }
}
