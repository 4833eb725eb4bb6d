package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

/**
 * A marker on the map, with the screen point its position last projected to.
 */
public class Marker {
    public final MarkerOptions options;
    public boolean infoWindowEnable = true;
    public float screenX = Float.NaN;
    public float screenY = Float.NaN;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    /** Whether the screen point (x, y) falls on the marker's icon. */
    public boolean contains(float x, float y) {
        Bitmap bitmap = options.icon == null ? null : options.icon.getBitmap();
        if (bitmap == null || Float.isNaN(screenX)) {
            return false;
        }
        float left = screenX - options.anchorU * bitmap.getWidth();
        float top = screenY - options.anchorV * bitmap.getHeight();
        return x >= left && x < left + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight();
    }
}
