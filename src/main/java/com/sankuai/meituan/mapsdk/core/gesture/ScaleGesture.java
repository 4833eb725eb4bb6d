/*
 * Pinch handling that keeps its shared state on TransformGestureDetector. ACTION_DOWN clears
 * scaleStarted, and a second finger records the starting span. Moves past the touch slop start the
 * zoom and pass the ratio of the new span to the last one into Transform.onScale. Lifting or
 * cancelling a started pinch ends it through onGestureEnd. focalPoint and scaleVelocities stay on
 * the detector, so code outside this class can read them.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.sankuai.meituan.mapsdk.core.Transform;

/**
 * Two fingers: spreading or pinching them zooms around their midpoint. The zoom steps of the last
 * moves are kept as the velocity a fling goes on with.
 */
public class ScaleGesture extends BaseGesture {
    private static final int VELOCITY_STEPS = 3;

    private float startSpan;
    private float lastSpan;

    public ScaleGesture(TransformGestureDetector detector, int touchSlop) {
        super(detector, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                detector.scaleStarted = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Both spans start equal, so the first zoom ratio is measured from where the
                // second finger landed.
                startSpan = lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // With one finger left there is no span to measure, so the move is left to the
                // other detectors.
                if (event.getPointerCount() < 2) {
                    return false;
                }
                float span = span(event);
                if (!detector.scaleStarted) {
                    // The slop is measured against the starting span, not the last one. Small
                    // two-finger jitter is consumed but does not zoom.
                    if (Math.abs(span - startSpan) <= touchSlop) {
                        return true;
                    }
                    detector.scaleStarted = true;
                }
                PointF focus = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                detector.focalPoint = focus;
                // The log base 2 of the span ratio is the zoom step in levels. For example, spans
                // of 100 then 200 give 1.0, and 200 then 100 give -1.0.
                detector.scaleVelocities.add(Math.log(span / lastSpan) / Math.log(2));
                // Only the three most recent steps are kept, and the oldest is dropped first.
                if (detector.scaleVelocities.size() > VELOCITY_STEPS) {
                    detector.scaleVelocities.remove(0);
                }
                detector.transform.onScale(span / lastSpan, focus.x, focus.y);
                // Updated after onScale, so the next ratio is relative to this move only.
                lastSpan = span;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!detector.scaleStarted) {
                    return false;
                }
                detector.scaleStarted = false;
                detector.transform.onGestureEnd(Transform.GestureType.OnScale, event.getX(), event.getY());
                return true;
            default:
                return false;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
