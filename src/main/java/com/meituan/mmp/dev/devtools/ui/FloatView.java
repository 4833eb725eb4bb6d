/*
 * A draggable, tappable floating FrameLayout that sits over an activity's decor view. All touches
 * go to a GestureDetector: scrolls move the view by translation and are kept inside the screen
 * bounds, captured once at construction, while single and double taps go to optional listeners.
 * originX and originY track the running translation between scroll events. attachToActivity moves
 * the view out of any previous parent first.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.DisplayUtils;

/**
 * Wrapper of float view
 */
public class FloatView extends FrameLayout {

    public static final int VERTICAL_PADDING = 5;
    public static final int INITIAL_Y = 200;
    public float originX;
    /**
     * Starts at INITIAL_Y so that vertical drag bounds are checked from the position given by setY
     * in the constructor.
     */
    public float originY = INITIAL_Y;
    public GestureDetector gestureDetector;
    public float screenWidth = DisplayUtils.getScreenWidth();
    public float screenHeight = DisplayUtils.getScreenHeight();

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }

    public interface OnSingleClickListener {
        void onSingleClick(View view);
    }

    public OnDoubleClickListener doubleClickListener;
    public OnSingleClickListener singleClickListener;

    public FloatView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; otherwise the detector would not receive the
                // later scroll and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Both offsets are taken from the gesture's down event, and event coordinates are
                // relative to this view.
                float moveX = e2.getX() - e1.getX(); //横向位移
                float moveY = e2.getY() - e1.getY(); //竖向位移
                // Each axis is checked on its own, and a move that breaks the bounds is ignored
                // for that event. With screenWidth 1080, width 300, originX 700 and moveX 100, the
                // right edge would be 1100, so nothing moves.
                if (originX + moveX > 0 && originX + moveX + getMeasuredWidth() < screenWidth) {
                    setTranslationX(originX + moveX);
                    originX = e2.getX() - e1.getX() + originX;
                }
                // The top edge must stay below a tenth of the screen height; with screenHeight
                // 2000 the new top must exceed 200.
                if (originY + moveY > (1.0 * screenHeight / 10) && originY + moveY + getMeasuredHeight() < screenHeight) {
                    setTranslationY(originY + moveY);
                    originY = e2.getY() - e1.getY() + originY;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(FloatView.this);
                    return true;
                }
                // Returning false tells the detector the double tap was not handled when no
                // listener is set.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(FloatView.this);
                    return true;
                }
                return false;
            }
        });

        setBackgroundColor(Color.GRAY);
        // An alpha of 100 out of 255 makes the gray background about 39% opaque.
        getBackground().setAlpha(100);
        setY(INITIAL_Y);
        setPadding(10, VERTICAL_PADDING, 10, VERTICAL_PADDING);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling and event consumption rely entirely on what the detector returns.
        return gestureDetector.onTouchEvent(event);
    }

    public void attachToActivity(Activity activity) {
        // A view can have only one parent, so it is removed first; otherwise addView would throw
        // IllegalStateException.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
    }
}
