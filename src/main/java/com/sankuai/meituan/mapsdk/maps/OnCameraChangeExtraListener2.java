package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.core.Transform;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * A camera listener also told whether a gesture moved the camera, and which gesture.
 */
public interface OnCameraChangeExtraListener2 extends MTMap.OnCameraChangeListener {
    void onCameraChange(CameraPosition cameraPosition, boolean byGesture, Transform.GestureType gestureType);

    void onCameraChangeFinish(CameraPosition cameraPosition, boolean byGesture, Transform.GestureType gestureType);
}
