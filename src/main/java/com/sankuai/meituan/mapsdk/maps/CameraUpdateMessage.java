/*
 * Carries one camera update request: the type is fixed at construction and picks which of the
 * mutable cameraPosition, latLng and zoom fields matter. Fields the caller does not fill stay null
 * or zero.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * What a camera update asks for: its type and the values that type uses.
 */
public class CameraUpdateMessage {
    public enum CameraUpdateType {
        NEW_CAMERA_POSITION,
        NEW_CAMERA_POSITION_WITH_PADDING,
        NEW_LATLNG,
        NEW_LATLNG_ZOOM,
        NEW_LATLNG_BOUNDS,
        NEW_LATLNG_BOUNDS_RECT,
        NEW_LATLNG_BOUNDS_WITH_PIXEL,
        SCROLL_BY,
        ZOOM_BY,
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_TO
    }

    public final CameraUpdateType type;
    public CameraPosition cameraPosition;
    public LatLng latLng;
    public float zoom;

    public CameraUpdateMessage(CameraUpdateType type) {
        this.type = type;
    }
}
