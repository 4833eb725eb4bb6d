/* Stand-in for the GL renderer drawing into a TextureView (see MapRender). */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.content.Context;
import android.view.TextureView;

import com.sankuai.meituan.mapsdk.core.MapViewImpl;

public class TextureMapRender extends MapRender {
    public TextureMapRender(MapViewImpl mapView, Context context, TextureView textureView) {
        super(mapView);
    }
}
