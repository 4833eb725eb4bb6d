package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/** Draws single lines of text at a fixed height: on that baseline, or centred on it. */
public final class TextDrawer {
    private final TextPaint paint;
    private final float y;
    private final boolean baseline;

    /**
     * @param y        where the text goes
     * @param baseline true: y is the baseline; false: the text is centred on y
     */
    public TextDrawer(TextPaint paint, float y, boolean baseline) {
        this.paint = paint;
        this.y = y;
        this.baseline = baseline;
    }

    public void drawText(String text, float x, Canvas canvas) {
        float drawY = y;
        if (!baseline) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            drawY = y - (metrics.ascent + metrics.descent) / 2;
        }
        canvas.drawText(text, x, drawY, paint);
    }
}
