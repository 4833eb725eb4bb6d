package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

public abstract class BaseGesture {
    public final TransformGestureDetector detector;
    /** How far a finger moves before a gesture starts, in pixels. */
    public final int touchSlop;

    protected BaseGesture(TransformGestureDetector detector, int touchSlop) {
        this.detector = detector;
        this.touchSlop = touchSlop;
    }

    /** True when the event was used. */
    public abstract boolean onTouchEvent(MotionEvent event);
}
