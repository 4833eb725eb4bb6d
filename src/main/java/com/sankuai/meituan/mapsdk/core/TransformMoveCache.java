package com.sankuai.meituan.mapsdk.core;

import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;

/**
 * A camera call made before the view had a size; MapViewImpl replays it once it has one.
 */
public class TransformMoveCache {
    public enum TransformMoveCacheType {
        MOVE_CAMERA,
        ANIMATE_CAMERA,
        STOP_ANIMATION,
        CHANGE_TILT,
        SCROLL_BY
    }

    public final TransformMoveCacheType type;
    public CameraUpdate cameraUpdate;
    public MTMap.CancelableCallback callback;
    public long duration;
    public PointF scrollDistance;

    public TransformMoveCache(TransformMoveCacheType type, CameraUpdate cameraUpdate, MTMap.CancelableCallback callback, long duration) {
        this.type = type;
        this.cameraUpdate = cameraUpdate;
        this.callback = callback;
        this.duration = duration;
    }
}
