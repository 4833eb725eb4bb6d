package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

/**
 * Sees the map's touches before its gesture detectors do.
 */
public interface TransformListener {
    /** A pinch ended while still zooming at the velocity (zoom levels); true if taken. */
    boolean onScaleFling(double velocity, float focusX, float focusY, long duration, boolean ignored);

    /** Gets its own copy of each event; true consumes it. */
    boolean onTouch(MotionEvent event);
}
