/*
 * One-finger gesture tracking from down to up. A drag starts once the finger is farther than
 * touchSlop from its down point, and from then on each move passes its delta to Transform.onDrag.
 * ACTION_UP ends the gesture through onGestureEnd as OnDrag or OnClick. A cancel ends only a drag.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.view.MotionEvent;

import com.sankuai.meituan.mapsdk.core.Transform;

/**
 * One finger: a drag moves the map, a tap goes to the markers.
 */
public class SingleTouchGesture extends BaseGesture {
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean tracking;
    private boolean dragging;

    public SingleTouchGesture(TransformGestureDetector detector, int touchSlop) {
        super(detector, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                tracking = true;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                // The distance is measured from the down point, not from the last move. With a
                // slop of 8, a move to (5, 5) away is about 7.07 and does not drag, while (6, 6)
                // is about 8.49 and does.
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // lastX and lastY stay at the down point until the drag starts, so the first
                    // delta covers the whole movement since the finger went down.
                    detector.transform.onDrag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                // A gesture that never passed the slop is reported as a click at the up position.
                detector.transform.onGestureEnd(dragging ? Transform.GestureType.OnDrag : Transform.GestureType.OnClick, event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled tap reports nothing. A cancelled drag still ends, so Transform does
                // not keep an open drag.
                if (tracking && dragging) {
                    detector.transform.onGestureEnd(Transform.GestureType.OnDrag, event.getX(), event.getY());
                }
                tracking = false;
                return false;
            default:
                return false;
        }
    }
}
