package com.sankuai.meituan.mapsdk.maps;

/**
 * A change of the camera, made by CameraUpdateFactory.
 */
public class CameraUpdate {
    public final CameraUpdateMessage message;

    CameraUpdate(CameraUpdateMessage message) {
        this.message = message;
    }
}
