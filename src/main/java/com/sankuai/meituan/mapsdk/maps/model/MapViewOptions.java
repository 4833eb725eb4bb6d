package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

/**
 * What MapView hands its map adapter before the inner view is built: the start camera, the zoom
 * mode and, for the external-surface render, the caller's surface and its size.
 */
public class MapViewOptions {
    private CameraPosition cameraPosition;
    private ZoomMode zoomMode;
    private Object extSurface;
    private int surfaceWidth;
    private int surfaceHeight;

    public MapViewOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public void setExtSurface(Object extSurface, int width, int height) {
        this.extSurface = extSurface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public Object getExtSurface() {
        return extSurface;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }
}
