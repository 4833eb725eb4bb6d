/*
 * Lets the user resize a FrameLayout by dragging from within EDGE_SIZE dp of any of its edges. On
 * each ACTION_DOWN, onInterceptTouchEvent decides whether the gesture is a resize and, if so,
 * takes the gesture from the children. onTouchEvent then records which edges were grabbed and
 * where the touch started. On ACTION_UP it applies the whole drag at once to the width, height and
 * margins of the MarginLayoutParams. Nothing changes on ACTION_MOVE, so the size changes only when
 * the finger lifts.
 */
package com.meituan.mmp.dev.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.DimenUtils;

public class ResizeableFrameLayout extends FrameLayout {
    public static final int EDGE_SIZE = 20;
    public boolean resizing, leftEdge, topEdge;
    public Point touchDownPoint;

    public ResizeableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superHandler = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Left and top are recorded separately because they also need margin changes; any
            // other resize is handled as the right or bottom edge.
            leftEdge = Math.abs(event.getX()) < DimenUtils.dpToPx(EDGE_SIZE);
            topEdge = Math.abs(event.getY()) < DimenUtils.dpToPx(EDGE_SIZE);
            if (resizing) {
                touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                // Returning true on the down event keeps the rest of the gesture, including
                // ACTION_UP, coming to this method.
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (resizing) {
                // touchDownPoint is set on the matching down event whenever resizing is true.
                float deltaX = event.getX() - touchDownPoint.x;
                float deltaY = event.getY() - touchDownPoint.y;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Dragging the left/top edge also moves the origin so the opposite edge stays put.
                if (leftEdge) {
                    // Example: grabbing the left edge at x=5 and releasing at x=-15 gives
                    // deltaX=-20, so width grows by 20 px and leftMargin drops by 20 px; the
                    // compound assignment casts the float back to int.
                    layoutParams.width -= deltaX;
                    layoutParams.leftMargin += deltaX;
                } else {
                    layoutParams.width += deltaX;
                }

                if (topEdge) {
                    layoutParams.height -= deltaY;
                    layoutParams.topMargin += deltaY;
                } else {
                    layoutParams.height += deltaY;
                }
                setLayoutParams(layoutParams);
            }
        }
        return superHandler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch near any edge starts a resize.
            resizing = Math.abs(ev.getX()) < DimenUtils.dpToPx(EDGE_SIZE) ||
                    Math.abs(ev.getX() - getWidth()) < DimenUtils.dpToPx(EDGE_SIZE) ||
                    Math.abs(ev.getY()) < DimenUtils.dpToPx(EDGE_SIZE) ||
                    Math.abs(ev.getY() - getHeight()) < DimenUtils.dpToPx(EDGE_SIZE);
            return resizing;
        }
        // On events other than the down event, FrameLayout's default handling applies, so children
        // keep gestures that do not start a resize.
        return super.onInterceptTouchEvent(ev);
    }
}
