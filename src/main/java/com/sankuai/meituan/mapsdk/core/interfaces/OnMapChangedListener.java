package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OnMapChangedListener, provides map change events
 * <pre>{@code
 * CHANGE_NONE
 * CHANGE_CAMERA_START
 * CHANGE_CAMERA_MOVE
 * CHANGE_CAMERA_END
 * CHANGE_ZOOM
 * CHANGE_ROTATE
 * CHANGE_TILT
 * CHANGE_STYLE
 * CHANGE_LAYOUT
 * CHANGE_GESTURE
 * CHANGE_OTHER
 * }</pre>
 */
public interface OnMapChangedListener {

    int CHANGE_NONE = 0;
    int CHANGE_CAMERA_START = 1;
    int CHANGE_CAMERA_MOVE = 2;
    int CHANGE_CAMERA_END = 3;
    int CHANGE_ZOOM = 4;
    int CHANGE_ROTATE = 5;
    int CHANGE_TILT = 6;
    int CHANGE_STYLE = 7;
    int CHANGE_LAYOUT = 8;
    int CHANGE_GESTURE = 9;
    int CHANGE_OTHER = 11;

    /**
     * internal is one of the CHANGE_ values above. MapChange has source retention, so it marks the
     * parameter for tools only and nothing checks the value at runtime.
     */
    void onCameraChange(@MapChange int internal, CameraPosition position);

    @Retention(RetentionPolicy.SOURCE)
    @interface MapChange {

    }
}
