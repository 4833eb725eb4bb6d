/* Stand-in for the map engine's zoom converter interface (com.meituan.mtmap.rendersdk). */
package com.meituan.mtmap.rendersdk;

public interface IZoomUtil {
    double fromRenderZoom(double renderZoom);

    double toRenderZoom(double zoom);
}
