/*
 * Draws a circle in the tint colour, outlined when unchecked and filled when checked, with a white
 * tick over the filled disc; both setters chain and redraw.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round check mark: a ring when unchecked, a filled disc with a tick when checked. */
public class RoundCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private int tintColor = Color.BLACK;

    public RoundCheckBox(Context context) {
        this(context, null);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCheckBox setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        return this;
    }

    public RoundCheckBox setTintColor(int color) {
        tintColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The 2 px inset makes room for the stroke: a 48 px view gets a radius of 22, and its 4 px
        // stroke reaches exactly to the edge.
        float radius = size / 2f - 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(tintColor);
        paint.setStrokeWidth(size / 12f);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        if (checked) {
            // The shared paint is switched to white strokes for the tick, which is why colour and
            // style are set again at the start of every draw.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            tick.rewind();
            tick.moveTo(cx - radius / 2, cy);
            tick.lineTo(cx - radius / 8, cy + radius / 3);
            tick.lineTo(cx + radius / 2, cy - radius / 3);
            canvas.drawPath(tick, paint);
        }
    }
}
