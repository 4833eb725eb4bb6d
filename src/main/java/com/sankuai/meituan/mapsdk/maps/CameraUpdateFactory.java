/*
 * Builds camera updates. Each one wraps a CameraUpdateMessage whose type tells readers which of
 * its fields were set. A factory method fills only the fields its type uses and leaves the rest at
 * their defaults.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage.CameraUpdateType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Only cameraPosition is set, and the whole camera is described by it.
        CameraUpdateMessage message = new CameraUpdateMessage(CameraUpdateType.NEW_CAMERA_POSITION);
        message.cameraPosition = cameraPosition;
        return new CameraUpdate(message);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdateMessage message = new CameraUpdateMessage(CameraUpdateType.NEW_LATLNG);
        // Only the target is set, and zoom keeps its default.
        message.latLng = latLng;
        return new CameraUpdate(message);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdateMessage message = new CameraUpdateMessage(CameraUpdateType.NEW_LATLNG_ZOOM);
        message.latLng = latLng;
        // Unlike newLatLng, this sets both target and zoom.
        message.zoom = zoom;
        return new CameraUpdate(message);
    }

    public static CameraUpdate zoomIn() {
        // Carries no value, only its type.
        return new CameraUpdate(new CameraUpdateMessage(CameraUpdateType.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(new CameraUpdateMessage(CameraUpdateType.ZOOM_OUT));
    }
}
