/*
 * Frame layout that clips its children's drawing to a rounded rectangle the size of the view.
 * Corner radii are read from XML attributes in the constructor, and dispatchDraw rebuilds the clip
 * path from them on every draw.
 */
package com.meituan.android.yoda.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.R;

public class RoundRectFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float leftTopRadius = 0.0f;
    public float rightTopRadius = 0.0f;
    public float leftBottomRadius = 0.0f;
    public float rightBottomRadius = 0.0f;
    /**
     * When positive, overrides all four per-corner radii; at zero the individual corner values
     * stay in effect.
     */
    public float cornerRadius = 0.0f;
    public Path clipPath;

    static {
        Paladin.register("0fd5439839b6ae5bf809a26b9e8a1c89");
    }

    public RoundRectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // TypedArray indices follow this array's order: 0 cornerRadius, 1 left-top, 2 right-top, 3
        // left-bottom, 4 right-bottom; attributes that are not set read as 0.
        int[] attrIds = new int[] { R.attr.cornerRadius, R.attr.leftTopRadius, R.attr.rightTopRadius, R.attr.leftBottomRadius, R.attr.rightBottomRadius };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrIds);
        cornerRadius = typedArray.getDimension(0, 0.0f);
        leftTopRadius = typedArray.getDimension(1, 0.0f);
        leftBottomRadius = typedArray.getDimension(3, 0.0f);
        rightTopRadius = typedArray.getDimension(2, 0.0f);
        rightBottomRadius = typedArray.getDimension(4, 0.0f);
        // Example: cornerRadius 8 with leftTopRadius 2 gives all four corners radius 8, because
        // the uniform value wins.
        if (cornerRadius > 0.0f) {
            leftTopRadius = rightTopRadius = cornerRadius;
            leftBottomRadius = rightBottomRadius = cornerRadius;
        }
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Path.addRoundRect takes an x and y radius per corner, clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left.
        float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // The path object is reused across draws, so it is reset first; without this the
        // rectangles from earlier draws and sizes would accumulate.
        clipPath.reset();
        clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
        // Clipping is applied before the children draw, so only child content is rounded; the
        // layout's own background is drawn earlier by View.draw and is not clipped here.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
