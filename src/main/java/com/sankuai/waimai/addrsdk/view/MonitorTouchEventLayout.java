/*
 * Watches vertical finger movement as touch events are dispatched and reports each step to a
 * TouchListener as a swipe up or swipe down. Every event still goes to the normal FrameLayout
 * dispatch, so children handle touches as usual and the listener only observes.
 */
package com.sankuai.waimai.addrsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.android.paladin.Paladin;

public class MonitorTouchEventLayout extends FrameLayout {
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    static {
        Paladin.record(5858635776688453309L);
    }

    public TouchListener listener;

    public MonitorTouchEventLayout(Context context) {
        super(context);
    }

    public MonitorTouchEventLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorTouchEventLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float lastTouchY;

    public interface TouchListener {
        void onSwipeUp();

        void onSwipeDown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When no listener is set, the only effect is that lastTouchY is updated further down.
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // dy is measured from the previous event, not from the down point. So one gesture
                // can fire many callbacks, one for each move step larger than 1 px. For example, a
                // move from y 200 to y 195 gives dy -5 and calls onSwipeUp.
                float dy = event.getY() - lastTouchY;
                if (Math.abs(dy) > 1) {
                    if (dy < 0) {
                        listener.onSwipeUp();
                    } else {
                        listener.onSwipeDown();
                    }
                }
            }
        }
        // Updated on every action, even when there is no listener, so the next move is compared
        // against the latest position.
        lastTouchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

}
