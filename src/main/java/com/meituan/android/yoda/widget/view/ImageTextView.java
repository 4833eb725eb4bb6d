/*
 * A text view that draws its own content: one line of text with an optional bitmap inserted at a
 * character index, centred horizontally. setText and setContent feed splitText, which cuts the
 * text into leadingText and suffixText. onMeasure sizes the content from its own TextPaint and the
 * icon. onDraw then paints the leading text, the icon and the suffix from left to right, starting
 * at a centred x.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.util.TextDrawer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

public class ImageTextView extends BaseTextView {

    public static ChangeQuickRedirect redirectTarget;
    public static final int maxLines = 2;
    public Bitmap icon;
    public Rect iconBounds = new Rect();
    /**
     * Content size in pixels, set by onMeasure and read by onDraw for centring, so drawing relies
     * on an earlier measure pass.
     */
    public int contentHeight;
    public int contentWidth;
    public RectF iconRect = new RectF();
    public TextPaint paint;
    public String leadingText;
    public String suffixText;
    public String fullText;
    public TextDrawer textDrawer;
    /**
     * Character index where the icon is inserted. It is kept between calls so that setText
     * re-splits new text at the same place.
     */
    public int splitIndex = 0;
    public int iconSpacing = 0;

    public final Rect textBounds = new Rect();

    static {
        com.meituan.android.paladin.b.a("1e32f45246a574391168ebaaa073c400");
    }


    public ImageTextView(Context context) {
        this(context, null, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after the superclass constructor, so suffixText starts as the whole text and no
        // leading part is set yet.
        fullText = getText().toString();
        suffixText = fullText;
        ensurePaint();
    }

    private void initState() {
        fullText = getText().toString();
        suffixText = fullText;
        ensurePaint();
    }

    public void setContent(String text, Bitmap icon, int splitIndex, @IntRange(from = 0L) int iconSpacing) {
        if (PatchProxy.isSupport(new Object[]{text, icon, splitIndex, iconSpacing}, this, redirectTarget, false, "0cad0f4f260a16e615856869b3cf8131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, icon, splitIndex, iconSpacing}, this, redirectTarget, false, "0cad0f4f260a16e615856869b3cf8131");
        } else {
            // setText runs first so that applyIcon re-splits the new text. requestLayout follows
            // because the content width has changed.
            setText(text);
            applyIcon(icon, splitIndex, iconSpacing);
            requestLayout();
        }
    }

    private void applyIcon(Bitmap icon, int splitIndex, @IntRange(from = 0L) int iconSpacing) {
        if (PatchProxy.isSupport(new Object[]{icon, splitIndex, iconSpacing}, this, redirectTarget, false, "3507e370357c87b89da581ab89c543f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, splitIndex, iconSpacing}, this, redirectTarget, false, "3507e370357c87b89da581ab89c543f8");
        } else {
            // The text is re-split at the new index only when an icon is given. With a null icon,
            // the split index and the leading and suffix text stay as last computed.
            if (icon != null) {
                this.icon = icon;
                this.iconSpacing = iconSpacing;
                iconBounds.set(0, 0, icon.getWidth(), icon.getHeight());
                splitText(getText().toString(), splitIndex);
            } else {
                this.icon = null;
                iconBounds.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured from a fixed string resource, not from the displayed text, so it
        // does not depend on what this view shows.
        contentHeight = ActivityUtils.getTextHeight(paint, DisplayUtils.getString(R.string.yoda_verify_common_text1), textBounds);

        contentWidth = 0;
        if (fullText != null) {
            contentWidth = (int) (contentWidth + paint.measureText(fullText));
        }
        if (icon != null) {
            // The icon gets a square slot with the text height as its side, plus spacing on both
            // sides. Example: text 100 px wide, height 20 and spacing 5 give 100 + 10 + 20 = 130,
            // or 134 after the 4 px margin below; the height becomes 24.
            contentWidth += iconSpacing * 2 + contentHeight;
        }

        contentHeight += 4;
        contentWidth += 4;

        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY specs use the given size. AT_MOST and UNSPECIFIED both use the content size,
        // even when it exceeds the AT_MOST limit.
        setMeasuredDimension((wmode != MeasureSpec.AT_MOST && wmode != MeasureSpec.UNSPECIFIED) ? wsize : contentWidth,
                (hmode != MeasureSpec.AT_MOST && hmode != MeasureSpec.UNSPECIFIED) ? hsize : contentHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textDrawer == null) {
            // The drawer is built once, with half the view height at the first draw, so a later
            // change in height never reaches it.
            textDrawer = new TextDrawer(paint, getHeight() / 2f, false);
        }

        // Starts half the free space in from the left. If the content is wider than the view, this
        // start value is negative.
        float x = (getWidth() - contentWidth) >> 1;
        if (!TextUtils.isEmpty(leadingText)) {
            textDrawer.drawText(leadingText, x, canvas);
            x += paint.measureText(leadingText);
        }

        if (icon != null) {
            x += iconSpacing;
            // The icon square is centred vertically, and the bitmap is scaled from iconBounds into
            // it.
            iconRect.set(x, (getHeight() - contentHeight) >> 1, x + contentHeight, (getHeight() + contentHeight) >> 1);
            canvas.drawBitmap(icon, iconBounds, iconRect, null);
            x += contentHeight + iconSpacing;
        }

        if (!TextUtils.isEmpty(suffixText)) {
            textDrawer.drawText(suffixText, x, canvas);
        }
    }

    /**
     * The paint is created only once. Its text size is copied from the view at that moment, so a
     * later setTextSize on the view does not change the measured or drawn text.
     */
    private void ensurePaint() {
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            paint.setDither(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(getTextSize());
        }
    }

    private void splitText(String text, int splitIndex) {
        if (PatchProxy.isSupport(new Object[]{text, splitIndex}, this, redirectTarget, false, "8f6222efe2fabe11239f12c78d6b3225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, splitIndex}, this, redirectTarget, false, "8f6222efe2fabe11239f12c78d6b3225");
        } else {
            if (text == null) {
                text = "";
            }
            // Skips the split when neither the text nor the index has changed; a null fullText
            // forces the first split.
            if (fullText == null || splitIndex != this.splitIndex || !text.equals(fullText)) {
                this.splitIndex = splitIndex;
                fullText = text;
                int si = this.splitIndex;
                // An index past the end is clamped. For 'abcdef', index 2 gives 'ab' and 'cdef',
                // while index 10 gives 'abcdef' and ''. A negative index makes substring throw.
                if (si > fullText.length()) {
                    si = fullText.length();
                }
                leadingText = fullText.substring(0, si);
                suffixText = fullText.substring(si, fullText.length());
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every text change is re-split at the stored index, and null text becomes an empty
        // string.
        splitText(text == null ? "" : text.toString(), splitIndex);
    }

}
