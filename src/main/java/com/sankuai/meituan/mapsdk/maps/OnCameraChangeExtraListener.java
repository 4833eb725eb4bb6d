package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * A camera listener also told whether a gesture moved the camera.
 */
public interface OnCameraChangeExtraListener extends MTMap.OnCameraChangeListener {
    void onCameraChange(CameraPosition cameraPosition, boolean byGesture);

    void onCameraChangeFinish(CameraPosition cameraPosition, boolean byGesture);
}
