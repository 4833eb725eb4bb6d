package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map's markers, their screen points, and taps on them.
 */
public class AnnotationManager {
    public final MapImpl map;
    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public MTMap.OnMarkerClickListener onMarkerClickListener;

    public AnnotationManager(MapImpl map) {
        this.map = map;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        project(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** Projects every marker to the screen again, after the camera or the view size changed. */
    public void updateAll() {
        for (Marker marker : markers) {
            project(marker);
        }
    }

    /** Gives a tap to the topmost marker under it; true if its listener took it. */
    public boolean onClick(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.contains(x, y)) {
                return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    private void project(Marker marker) {
        RenderEngine engine = map.mapView.getRenderEngine();
        if (engine != null && marker.getPosition() != null) {
            float[] point = engine.nativeRenderer.latLngToPixel(marker.getPosition().latitude, marker.getPosition().longitude);
            marker.screenX = point[0];
            marker.screenY = point[1];
        }
    }
}
