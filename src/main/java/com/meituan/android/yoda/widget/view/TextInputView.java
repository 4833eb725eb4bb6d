/*
 * Draws a fixed number of character cells, as outlined boxes or underlines, with optional prefix
 * and suffix text around them, and collects typed characters into a buffer that never grows past
 * the cell count. Hardware keys arrive through dispatchKeyEvent and the soft keyboard through the
 * connection made in onCreateInputConnection; both paths end in insert(), deleteLast() and
 * handleKey(), which redraw and notify the listeners. Measuring and drawing share contentWidth(),
 * so the cells are centred in the space the parent grants. Changes made through fields, or through
 * setters that only store a value, need refresh().
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.interfaces.OnCompleteListener;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * A row of character cells, boxes or underlines, between an optional fixed prefix and suffix
 * (a masked number's known ends). Input comes from the keyboard or the input method; every setter
 * returns the view.
 */
public class TextInputView extends BaseView {
    public static ChangeQuickRedirect patchRedirect;

    public static final int DISPLAY_BOX = 0;
    public static final int DISPLAY_UNDERLINE = 1;

    public int textColor = Color.BLACK;
    /**
     * Defaults are converted by DisplayUtils at construction, which falls back to the system
     * display metrics if DisplayUtils.init has not run yet.
     */
    public float itemWidth = DisplayUtils.dp2px(40);
    public float itemHeight = DisplayUtils.dp2px(44);
    public float itemSpacing = DisplayUtils.dp2px(8);
    public float boxRadius;
    /** Fills the boxes when set. */
    public Paint backgroundPaint;
    /**
     * Any value other than DISPLAY_UNDERLINE draws boxes.
     */
    public int displayMode = DISPLAY_BOX;
    public boolean secureInput;
    /** Takes focus and opens the keyboard once shown. */
    public boolean autoShowKeyboard;
    public boolean hideKeyboardOnComplete;
    /** The cells' text after each change by the user. */
    public EventCallback<String> textChangeListener;
    /** true once every cell is filled, false when a filled input loses a character. */
    public EventCallback<Boolean> inputCompleteListener;
    /** The enter key on a filled input. */
    public OnCompleteListener keyEnterListener;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder input = new StringBuilder();
    private int inputType = InputType.TYPE_CLASS_NUMBER;
    /**
     * Six cells by default; insert() and setInputCount() keep the buffer length between 0 and
     * count.
     */
    private int count = 6;
    private String prefix = "";
    private String suffix = "";

    public TextInputView(Context context) {
        this(context, null);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.sp2px(20));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TextInputView setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
        return this;
    }

    public TextInputView setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    /**
     * Neither this nor setInputTextSize redraws or lays out again; call refresh() afterwards.
     */
    public TextInputView setItemHeight(float height) {
        itemHeight = height;
        return this;
    }

    public TextInputView setInputTextSize(float size) {
        textPaint.setTextSize(size);
        return this;
    }

    /** Number and phone types take digits only. */
    public TextInputView setInputType(int type) {
        // Read by the digit filter on each insert, and passed to the input method when its
        // connection is created.
        inputType = type;
        return this;
    }

    public TextInputView setPasswordStyle() {
        secureInput = true;
        return this;
    }

    public TextInputView setInputCount(int count) {
        this.count = count;
        // Shrinking drops the extra characters without telling any listener; count 4 on "123456"
        // leaves "1234".
        if (input.length() > count) {
            input.setLength(count);
        }
        return this;
    }

    public TextInputView setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        return this;
    }

    public TextInputView setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        return this;
    }

    /** Lays the view out again after its settings changed. */
    public TextInputView refresh() {
        requestLayout();
        invalidate();
        return this;
    }

    public TextInputView requestInputFocus() {
        requestFocus();
        ActivityUtils.showSoftInput(this);
        return this;
    }

    /** The prefix, the typed cells and the suffix. */
    public String getText() {
        // For prefix "A", typed "12" and suffix "Z" this gives "A12Z".
        return prefix + input + suffix;
    }

    public void clear() {
        boolean wasFull = isFull();
        input.setLength(0);
        invalidate();
        // Only an input that was full reports false here, and no text-change event is sent.
        if (wasFull && inputCompleteListener != null) {
            inputCompleteListener.onEvent(false);
        }
    }

    public void hideKeyboard() {
        ActivityUtils.hideSoftInput(this);
    }

    private boolean isFull() {
        return input.length() == count;
    }

    private boolean digitsOnly() {
        // Only the class bits are compared, so TYPE_CLASS_NUMBER combined with a password
        // variation still counts as digits only.
        int typeClass = inputType & InputType.TYPE_MASK_CLASS;
        return typeClass == InputType.TYPE_CLASS_NUMBER || typeClass == InputType.TYPE_CLASS_PHONE;
    }

    /** Text past the free cells is dropped; a number input refuses text that is not all digits. */
    private boolean insert(CharSequence text) {
        // Rejected input returns false, which lets a key event fall through to the default
        // handling.
        if (text.length() == 0 || isFull() || (digitsOnly() && !DisplayUtils.isDigits(text))) {
            return false;
        }
        // With count 6 and "1234" typed, pasting "56789" appends only "56".
        input.append(text, 0, Math.min(text.length(), count - input.length()));
        invalidate();
        if (textChangeListener != null) {
            textChangeListener.onEvent(input.toString());
        }
        // The keyboard is hidden before the completion listener runs.
        if (isFull()) {
            if (hideKeyboardOnComplete) {
                hideKeyboard();
            }
            if (inputCompleteListener != null) {
                inputCompleteListener.onEvent(true);
            }
        }
        return true;
    }

    private void deleteLast() {
        if (input.length() == 0) {
            return;
        }
        boolean wasFull = isFull();
        input.setLength(input.length() - 1);
        invalidate();
        if (textChangeListener != null) {
            textChangeListener.onEvent(input.toString());
        }
        // false is sent only when this deletion takes a full input below full.
        if (wasFull && inputCompleteListener != null) {
            inputCompleteListener.onEvent(false);
        }
    }

    private boolean handleKey(KeyEvent event) {
        // Only key-down events act; the matching key-up goes to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        // Enter is always consumed, but the listener runs only when every cell is filled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (isFull() && keyEnterListener != null) {
                keyEnterListener.onComplete();
            }
            return true;
        }
        // getUnicodeChar is 0 for keys that produce no character, such as the arrows, so those are
        // not consumed.
        int character = event.getUnicodeChar();
        return character > 0 && insert(String.valueOf((char) character));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor is what lets the soft keyboard attach to this plain view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = inputType;
        // With no extract UI, the input method does not cover the screen with its own text field
        // in landscape.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // Not a full editor: text the keyboard commits goes to insert() and not to an editable
        // buffer of the connection.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                return insert(text);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Characters are removed from the end wherever the keyboard's cursor is;
                // afterLength is ignored because nothing follows the last typed character.
                for (int i = 0; i < beforeLength; i++) {
                    deleteLast();
                }
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Some keyboards send digits and delete as key events; these take the same path as
                // hardware keys.
                return handleKey(event) || super.sendKeyEvent(event);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any press focuses the view and opens the keyboard; every event is consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            requestInputFocus();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoShowKeyboard) {
            // Posted so that focus is requested after attaching has finished, when the view can
            // take it.
            post(this::requestInputFocus);
        }
    }

    private float contentWidth() {
        // Cells plus the gaps between them, then each non-empty end text with one gap; at density
        // 2 the defaults give 6 × 80 + 5 × 16 = 560 px.
        float width = count * itemWidth + Math.max(0, count - 1) * itemSpacing;
        if (!prefix.isEmpty()) {
            width += textPaint.measureText(prefix) + itemSpacing;
        }
        if (!suffix.isEmpty()) {
            width += textPaint.measureText(suffix) + itemSpacing;
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        // The stroke width is added so box edges at the top and bottom are not clipped.
        int height = (int) Math.ceil(itemHeight + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        float x = (getWidth() - contentWidth()) / 2;
        float top = (getHeight() - itemHeight) / 2;
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the text is centred on the cell's middle.
        float baseline = top + itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        if (!prefix.isEmpty()) {
            float width = textPaint.measureText(prefix);
            // The paint is centre-aligned, so text is drawn at the middle of its measured width.
            canvas.drawText(prefix, x + width / 2, baseline, textPaint);
            x += width + itemSpacing;
        }
        for (int i = 0; i < count; i++) {
            if (displayMode == DISPLAY_UNDERLINE) {
                canvas.drawLine(x, top + itemHeight, x + itemWidth, top + itemHeight, strokePaint);
            } else {
                if (backgroundPaint != null) {
                    // The fill is drawn first so the outline stays on top.
                    canvas.drawRoundRect(x, top, x + itemWidth, top + itemHeight, boxRadius, boxRadius, backgroundPaint);
                }
                canvas.drawRoundRect(x, top, x + itemWidth, top + itemHeight, boxRadius, boxRadius, strokePaint);
            }
            if (i < input.length()) {
                if (secureInput) {
                    // A masked cell shows a disc in the text colour whose radius is one eighth of
                    // the cell width.
                    canvas.drawCircle(x + itemWidth / 2, top + itemHeight / 2, itemWidth / 8, textPaint);
                } else {
                    canvas.drawText(String.valueOf(input.charAt(i)), x + itemWidth / 2, baseline, textPaint);
                }
            }
            x += itemWidth + itemSpacing;
        }
        if (!suffix.isEmpty()) {
            // x already includes the gap after the last cell, matching the gap contentWidth()
            // counts for the suffix.
            canvas.drawText(suffix, x + textPaint.measureText(suffix) / 2, baseline, textPaint);
        }
    }
}
