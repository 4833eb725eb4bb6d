/*
 * Draws a circular arrow in the paint colour and, while loading, turns it by posting itself as a
 * Runnable about every 16 ms. start() sets the loading flag and posts the first frame. Each run()
 * advances the rotation, asks for a redraw and posts the next frame only while the flag is still
 * set. stop() clears the flag and removes the pending frame. Frames are posted through the
 * drawable's callback, so the arrow only turns while the drawable is set on a view.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** A refresh mark (an open ring with an arrow head) that turns while loading. */
public class RefreshDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MILLIS = 16;
    private static final float DEGREES_PER_FRAME = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float rotation;
    private boolean loading;

    public RefreshDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public RefreshDrawable withColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void start() {
        // The guard keeps a second start() from posting a second chain of frames, which would
        // double the speed.
        if (!loading) {
            loading = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void stop() {
        loading = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return loading;
    }

    @Override
    public void run() {
        // 12 degrees per 16 ms frame is one turn every 30 frames, about 480 ms; the modulo keeps
        // the angle in [0, 360).
        rotation = (rotation + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        if (loading) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Sizes follow the smaller side: 40 px bounds give a 4 px stroke and a 16 px radius, so
        // the ring and the outer half of its stroke stay inside the bounds.
        float size = Math.min(getBounds().width(), getBounds().height());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = size / 2f - stroke;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        canvas.drawArc(ring, -60, 300, false, paint);
        canvas.drawLine(cx + radius, cy - radius / 2, cx + radius, cy, paint);
        canvas.drawLine(cx + radius, cy, cx + radius / 2, cy - radius / 4, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
