/*
 * Draws a map scale: a distance label above a bracket-shaped line whose pixel length matches that
 * distance on the map. updateScale clamps the zoom, picks a round distance from ZOOM_SCALE_METERS,
 * formats it in metres or kilometres, derives barWidth and then requests layout and redraw.
 * onMeasure sizes the view to the wider of bar and label. onDraw paints each of them twice, a
 * white outline first and textColor on top.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.mapsdk.core.utils.DensityUtils;

/**
 * Scale View
 */
public class ScaleControlView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("163dc2756b13b5c6704fa63f2d576e78");
    }

    public static final int METERS_PER_KILOMETER = 1000;

    /**
     * Round distances, one per whole zoom level counted from minZoomLevel; with the defaults 2 and
     * 19 the 18 entries cover zoom 2 to 19 exactly, e.g. zoom 16 gives index 14, which is 50 m.
     */
    public static final int[] ZOOM_SCALE_METERS = new int[]{
            1000000, 500000,
            200000, 100000,
            50000, 30000,
            20000, 10000,
            5000, 2000,
            1000, 500,
            200, 100,
            50, 25,
            10, 5};

    public static final float PADDING_PX = DensityUtils.dpToPx(1);

    public static final float MAX_BAR_WIDTH = DensityUtils.dpToPx(200);

    public static final float TEXT_SIZE = DensityUtils.dpToPx(11);

    /**
     * bar height
     */
    public static final float BAR_HEIGHT = DensityUtils.dpToPx(14.67f);

    /**
     * line stroke width
     */
    public static final float STROKE_WIDTH = DensityUtils.dpToPx(0.67f);

    /**
     * tick height
     */
    public static final float TICK_HEIGHT = DensityUtils.dpToPx(2f);

    public Paint textPaint;
    public Paint linePaint;

    public Path path;

    /**
     * min zoom level
     */
    public int minZoomLevel = 2;

    /**
     * max zoom level
     */
    public int maxZoomLevel = 19;

    /**
     * onDraw draws nothing while this is empty, which it stays until updateScale first runs.
     */
    public String scaleText = "";

    public float barWidth;

    public float textWidth;

    public int measuredWidth;

    public int textColor;

    public ScaleControlView(Context context) {
        super(context);
        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScaleControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Disabling hides the view as GONE, so it takes no layout space at all.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * init paints
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setFakeBoldText(true);
        // Stroke width only matters for the white outline pass in onDraw, where the text is drawn
        // in STROKE style.
        textPaint.setStrokeWidth(DensityUtils.dpToPx(1));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);

        textColor = Color.parseColor("#202020");
        path = new Path();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleText == null) {
            scaleText = "";
        }
        textWidth = textPaint.measureText(scaleText);
        // Both dimensions are forced with EXACTLY and the parent's specs are ignored; width takes
        // the wider of bar and label so neither is clipped.
        int measuredHeight = (int) (PADDING_PX * 2 + BAR_HEIGHT);
        int height = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        int width = MeasureSpec.makeMeasureSpec((int) (Math.max(barWidth, textWidth) + PADDING_PX * 2), MeasureSpec.EXACTLY);

        measuredWidth = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(scaleText)) {
            return;
        }
        textWidth = textPaint.measureText(scaleText);

        // The parent's layout params must be FrameLayout.LayoutParams; any other type makes this
        // cast throw.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int gravity = layoutParams.gravity;

        // Centres the label over the bar when the bar is wider, e.g. a 100 px bar and 40 px of
        // text give an offset of 30.
        float textOffset = textWidth > barWidth ? 0 : (barWidth - textWidth) / 2;

        float oldBarWidth = barWidth;
        float loldTextWidth = textWidth;
        // White stroked text goes down first and filled textColor text over it, leaving a white
        // halo around the glyphs.
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(scaleText, PADDING_PX + textOffset, BAR_HEIGHT - TICK_HEIGHT - STROKE_WIDTH * 2, textPaint);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(scaleText, PADDING_PX + textOffset, BAR_HEIGHT - TICK_HEIGHT - STROKE_WIDTH * 2, textPaint);

        float lineOffset = 0;
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getLayoutParams();
        // Only these exact gravity values shift the bar when the label is wider: centre-bottom by
        // half the excess, bottom-end by all of it so bar and label share a right edge; any other
        // gravity keeps the bar at the left.
        switch (layoutParams1.gravity) {
            case Gravity.CENTER | Gravity.BOTTOM:
                lineOffset = textWidth > barWidth ? (textWidth - barWidth) / 2 : 0;
                break;
            case Gravity.BOTTOM | Gravity.END:
                lineOffset = textWidth > barWidth ? textWidth - barWidth : 0;
                break;
            default:
                break;
        }
        path.reset();
        // Traces a bracket: an up-tick at the left end, the baseline across barWidth, then an
        // up-tick at the right end, each tick TICK_HEIGHT tall.
        path.moveTo(PADDING_PX + lineOffset, BAR_HEIGHT + PADDING_PX - TICK_HEIGHT);
        path.lineTo(PADDING_PX + lineOffset, BAR_HEIGHT + PADDING_PX);
        path.lineTo(barWidth + lineOffset + PADDING_PX, BAR_HEIGHT + PADDING_PX);
        path.lineTo(barWidth + lineOffset + PADDING_PX, BAR_HEIGHT + PADDING_PX - TICK_HEIGHT);

        // Same outline-then-colour order as the text: a white line three times as wide, then the
        // thin textColor line over it.
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(STROKE_WIDTH * 3);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(path, linePaint);

        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Set min zoom level
     *
     * @param minZoomLevel min zoom level
     */
    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    /**
     * Set max zoom level
     *
     * @param maxZoomLevel max zoom level
     */
    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    /**
     * Update scale
     *
     * @param scalePerPixel scalePerPixel
     * @param zoomLevel     zoomLevel
     */
    public final void updateScale(double scalePerPixel, double zoomLevel) {
        Object[] args = {new Double(scalePerPixel), new Double(zoomLevel)};
        ChangeQuickRedirect redirect = ScaleControlView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1a6b57168768eddeb3f875f550ba3fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1a6b57168768eddeb3f875f550ba3fc8");
            return;
        }
        // Clamping keeps the table index between 0 and maxZoomLevel minus minZoomLevel.
        if (zoomLevel < minZoomLevel) {
            zoomLevel = minZoomLevel;
        }
        if (zoomLevel > maxZoomLevel) {
            zoomLevel = maxZoomLevel;
        }
        // The small epsilon makes a value such as 15.99999 count as zoom 16 rather than truncating
        // to 15; any other fraction rounds down.
        double intArrayIndex = (int) (zoomLevel + 0.0001) - minZoomLevel;
        if (intArrayIndex > ZOOM_SCALE_METERS.length - 1) {
            intArrayIndex = ZOOM_SCALE_METERS.length - 1;
        }

        int scaleMeters = ZOOM_SCALE_METERS[(int) intArrayIndex];

        // Distances of 1000 m or more are shown in whole kilometres; each such table entry is a
        // multiple of 1000, so the integer division loses nothing, e.g. 30000 gives 30.
        if (scaleMeters < METERS_PER_KILOMETER) {
            scaleText = scaleMeters + getResources().getString(R.string.mtmapsdk_scale_unit_meter);
        } else {
            String unit = getResources().getString(R.string.mtmapsdk_scale_unit_kilometer);
            scaleText = (scaleMeters / METERS_PER_KILOMETER) + unit;
        }
        // scalePerPixel is treated as metres per pixel, e.g. 50 m at 0.5 m per pixel gives a 100
        // px bar.
        barWidth = (float) (scaleMeters / scalePerPixel);

        // Both calls are needed: the width may change with the new bar and label, and the drawing
        // changes even when the size does not.
        requestLayout();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible forces a fresh measure and draw using the current label and bar width.
        if (visibility == VISIBLE) {
            requestLayout();
            invalidate();
        }
    }
}
