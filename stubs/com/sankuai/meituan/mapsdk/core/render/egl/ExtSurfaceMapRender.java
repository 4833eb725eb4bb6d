/* Stand-in for the GL renderer drawing into a caller's Surface or SurfaceTexture (see MapRender): it keeps the surface and its size. */
package com.sankuai.meituan.mapsdk.core.render.egl;

import com.sankuai.meituan.mapsdk.core.MapViewImpl;

public class ExtSurfaceMapRender extends MapRender {
    public final SurfaceThread surfaceThread = new SurfaceThread();

    public ExtSurfaceMapRender(MapViewImpl mapView, Object surface, int width, int height) {
        super(mapView);
        surfaceThread.updateSurface(surface, width, height);
    }

    /** The render thread's surface and size. */
    public static final class SurfaceThread {
        public Object surface;
        public int width;
        public int height;

        public void setSurface(Object surface) {
            this.surface = surface;
        }

        public void updateSurface(Object surface, int width, int height) {
            this.surface = surface;
            resizeSurface(surface, width, height);
        }

        /** A null surface keeps the current one. */
        public void resizeSurface(Object surface, int width, int height) {
            if (surface != null) {
                this.surface = surface;
            }
            this.width = width;
            this.height = height;
        }
    }
}
