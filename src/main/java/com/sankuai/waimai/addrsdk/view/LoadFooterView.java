/*
 * Draws a three-dot loading indicator whose darker dot moves from left to middle to right every
 * 500 ms. Each onDraw posts a delayed message with what 1, and the main-thread handler advances
 * frameIndex and calls invalidate, which triggers the next onDraw. This loop is the only thing
 * that drives the animation. Detaching the view or hiding it removes the pending message, so the
 * view stops redrawing itself.
 */
package com.sankuai.waimai.addrsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paladin.Paladin;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;

public class LoadFooterView extends View {
    static {
        Paladin.record(-3360968058909977421L);
    }

    public final int flag = 1;
    public Handler handler;
    public int frameIndex = 0;
    public Paint paint;
    public int dotColor;
    public int dotColorLight;
    public int dotRadius;
    public int dotSpacing;
    public int footerWidth;
    public int footerHeight;

    public LoadFooterView(Context context) {
        super(context);
        init(context);
    }

    public LoadFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes are converted from dp to pixels once. The handler uses the main looper, so
     * handleMessage runs on the UI thread, where invalidate may be called.
     */
    private void init(Context context) {
        dotColor = Color.parseColor("#ABABAB");
        dotColorLight = Color.parseColor("#D8D8D8");
        dotRadius = DensityUtils.dip2px(context, 2.5f);
        dotSpacing = DensityUtils.dip2px(context, 5);
        footerWidth = DensityUtils.dip2px(context, 25);
        footerHeight = DensityUtils.dip2px(context, 50);
        paint = new Paint();
        handler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // Advance the highlighted dot, wrapping after the third one
                if (++frameIndex >= 3) {
                    frameIndex = 0;
                }
                invalidate();
            }
        };
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view always asks for a fixed 25 by 50 dp,
        // whatever layout params it is given.
        setMeasuredDimension(footerWidth, footerHeight);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the queued message would still advance the frame and invalidate the
        // detached view 500 ms later.
        handler.removeMessages(1);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // A hidden view is not drawn, so once the pending message is removed nothing posts a
            // new frame until the view is drawn again.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();


        // The dot at frameIndex gets the darker dotColor and the other two get the lighter one.
        // For example, frameIndex 1 darkens only the middle dot.
        if (frameIndex == 0) {
            paint.setColor(dotColor);
        } else {
            paint.setColor(dotColorLight);
        }
        // The outer dots sit two radii in from each edge. With a 5 px radius and a 50 px width,
        // the centres are at x 10, 25 and 40.
        canvas.drawCircle(dotRadius * 2, height / 2, dotRadius, paint);

        if (frameIndex == 1) {
            paint.setColor(dotColor);
        } else {
            paint.setColor(dotColorLight);
        }
        canvas.drawCircle(width / 2, height / 2, dotRadius, paint);

        if (frameIndex == 2) {
            paint.setColor(dotColor);
        } else {
            paint.setColor(dotColorLight);
        }
        canvas.drawCircle(width - dotRadius * 2, height / 2, dotRadius, paint);

        // Removing before sending keeps at most one message queued. Extra redraws, such as those
        // from layout, then only push the next step back and never speed up the animation.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 500);
    }
}
