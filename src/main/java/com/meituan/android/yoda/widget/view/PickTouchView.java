/*
 * Shows a picture stretched over the view and records touches on it for an image-selection check.
 * Every motion event becomes a sample in the lines list, timed from initTime. Each finger lift, up
 * to maxIndexCount of them, is also kept as a pick and gets a numbered badge centred on it. When
 * the last pick arrives, the listener receives new lists copied from both, with the timestamps, so
 * clearPoints() can reset the view without changing what was passed on.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.widget.tool.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture of the image-selection check. Every touch sample goes to the line list; each tap
 * is a picked point and gets a numbered badge. Once maxIndexCount points are picked, the listener
 * is asked to verify them.
 */
public class PickTouchView extends FrameLayout {
    public interface TriggerVerifyListener {
        void onTriggerVerify(long initTime, long firstClickTime, long secondClickTime, List<Point> lines, List<Point> touches, int touchCount);
    }

    private static final int BADGE_DP = 24;

    private final ImageView imageView;
    private final List<Point> touches = new ArrayList<>();
    private List<Point> lines = new ArrayList<>();
    private TriggerVerifyListener listener;
    private long initTime;
    private long firstClickTime;
    private int maxIndexCount = 1;
    private int touchCount;
    private boolean touchEnabled = true;

    public PickTouchView(Context context) {
        this(context, null);
    }

    public PickTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTriggerVerifyListener(TriggerVerifyListener listener) {
        this.listener = listener;
    }

    /** The list the touch samples go to; the page adds its own taps (refresh) to it. */
    public void setPoint2(List<Point> lines) {
        this.lines = lines;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setFirstClickTime(long firstClickTime) {
        this.firstClickTime = firstClickTime;
    }

    public void setMaxIndexCount(int maxIndexCount) {
        this.maxIndexCount = maxIndexCount;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void clearPoints() {
        touches.clear();
        lines.clear();
        touchCount = 0;
        // Removes every badge after the picture, which the constructor placed at index 0; with no
        // badges the count is zero and nothing is removed. Clearing lines also empties the list
        // the page handed in through setPoint2.
        removeViews(1, getChildCount() - 1);
    }

    public void disableTouch() {
        touchEnabled = false;
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false lets the touch go to the parent without being recorded.
            return false;
        }
        long now = System.currentTimeMillis();
        // Time is counted from initTime, so setInitTime must run before touches start for the
        // times to be relative.
        Point sample = new Point(event.getX(), event.getY(), event.getPressure(), now - initTime, event.getAxisValue(MotionEvent.AXIS_TILT));
        lines.add(sample);
        // Only a lift counts as a pick; lifts after maxIndexCount is reached still add samples to
        // lines but nothing else.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && touches.size() < maxIndexCount) {
            if (firstClickTime == 0) {
                firstClickTime = now;
            }
            touches.add(sample);
            touchCount++;
            addBadge(event.getX(), event.getY(), touches.size());
            if (touches.size() == maxIndexCount && listener != null) {
                listener.onTriggerVerify(initTime, firstClickTime, now, new ArrayList<>(lines), new ArrayList<>(touches), touchCount);
            }
        }
        // Consuming ACTION_DOWN is what makes the view receive the moves and the lift of the same
        // gesture.
        return true;
    }

    private void addBadge(float x, float y, int index) {
        int size = DisplayUtils.dpToPxInt(BADGE_DP);
        PickTouchIndexView badge = new PickTouchIndexView(getContext());
        badge.setIndex(index);
        LayoutParams params = new LayoutParams(size, size);
        // The badge is centred on the tap: at density 2 it is 48 px, so a tap at (100, 60) gives
        // margins 76 and 36.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(badge, params);
    }
}
