package com.sankuai.meituan.mapsdk.maps.model;

/**
 * How a marker is placed: position, icon, the icon's anchor (fractions of its size), whether it can
 * be dragged, and how far its info window sits above it.
 */
public class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public boolean draggable;
    public int infoWindowOffsetY;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setInfoWindowOffsetY(int offsetY) {
        this.infoWindowOffsetY = offsetY;
        return this;
    }
}
