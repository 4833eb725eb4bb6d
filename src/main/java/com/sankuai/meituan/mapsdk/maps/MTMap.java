package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

/**
 * The map a MapView shows: its camera, markers and listeners.
 */
public abstract class MTMap {

    public abstract void moveCamera(CameraUpdate update);

    public abstract CameraPosition getCameraPosition();

    /** The zoom level, in the levels of the view's zoom mode. */
    public abstract float getZoomLevel();

    public abstract void setOnCameraChangeListener(OnCameraChangeListener listener);

    public abstract void setOnMapLoadedListener(OnMapLoadedListener listener);

    public abstract void setOnMarkerClickListener(OnMarkerClickListener listener);

    /** The display type; 1 is the normal map. */
    public abstract void setMapType(int mapType);

    public abstract Marker addMarker(MarkerOptions options);

    /** Removes every marker. */
    public abstract void clear();

    /** Puts the camera target at the view pixel (x, y) instead of the view's centre. */
    public abstract void setCameraCenterProportion(float x, float y);

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
