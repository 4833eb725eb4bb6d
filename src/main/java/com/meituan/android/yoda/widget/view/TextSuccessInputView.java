/*
 * Draws a row of input cells between optional prefix and suffix text, and edits the cells from
 * hardware keys or the soft keyboard. setPrefix, setInputCount, setSuffix and setInputType fill
 * the character arrays and create the paints. onMeasure adds their widths into contentWidth and,
 * when the result is wider than the screen, shrinks text, spacing and cells by a cached ratio.
 * onDraw lays everything out left to right, centred in the view, and records touch targets in
 * cellRects. Key events reach handleKey through dispatchKeyEvent and the inputConnection, and
 * committed keyboard text goes to insertText; both edit inputChars, inputLength and cursorIndex,
 * then invalidate. Touch and focus listeners move the cursor, show or hide the keyboard and
 * restart the blink, and password modes draw a tinted star bitmap, loaded through the executor, in
 * place of each character.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.config.ui.UIConfig;
import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.interfaces.OnCompleteListener;
import com.meituan.android.yoda.model.EventLogger;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.BitmapUtils;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;

/**
 * {@link TextSuccessInputView} 是一个字符输入格子控件，支持配置格子数量、字符间距、格子宽高等属性。
 * 通过该控件，用户可以一个字符一个字符地输入特定的数字、字母、特殊字符等（具体支持的字符将根据手机键盘决定）。
 */
public class TextSuccessInputView extends BaseView {

    /**
     * Every method guarded by PatchProxy.isSupport first passes its arguments and this field to
     * that check. When the check returns true, the call goes to PatchProxy.accessDispatch and its
     * result is returned, and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("230f1d5def1402b4c3879b86ea1c2e54");
    }

    /**
     * 日志TAG
     */
    public static final String TAG = TextSuccessInputView.class.getSimpleName();

    // ------------ 配置属性区域 ---------------

    /**
     * 字符之间的间距
     */
    public float charSpacing = 6;
    /**
     * Lower bound in dp for charSpacing when onMeasure shrinks the layout. It is converted with
     * dp2px at the moment it is compared.
     */
    public float minCharSpacing = 3;

    /**
     * 字号
     */
    public float textSize = 25;
    /**
     * Lower bound in dp for textSize during shrinking, so text is never scaled below this size.
     */
    public float minTextSize = 16;
    /**
     * Default display width in pixels, read once in initView. onMeasure compares the measured
     * width against it to decide whether to shrink.
     */
    public float screenWidth = 0;
    /**
     * Ratio cached by the first over-wide measure pass. It stays 0 until then, and later passes
     * reuse it instead of recomputing from the new width.
     */
    public float scaleFactor;
    /**
     * 光标高度的扩散范围（相对于字母高度）
     */
    public int cursorPadding = 10;
    /**
     * 标识输入框的边框的颜色
     */
    public int frameColor;
    /**
     * 标识光标的颜色
     */
    public int cursorColor;
    /**
     * 字符 y 坐标偏移值
     */
    public float baselineOffset = 0;
    /**
     * 字符组（前缀、后缀）与输入格子的距离
     */
    public float groupGap = 10;

    /**
     * 字符输入框宽度
     */
    public float cellWidth = 28;

    /**
     * 字符输入框高度
     */
    public float cellHeight = 41;

    /**
     * 字符输入框圆角
     */
    public float cornerRadius = 4;

    /**
     * 输入框边框宽度
     */
    public float strokeWidth = 1;

    /**
     * 输入框上下左右的衬距
     */
    public float padding = strokeWidth * 2;

    /**
     * 光标的宽度
     */
    public float cursorWidth = 2;

    // ------------ 内部变量区域 ---------------

    /**
     * 整个输入区宽度
     */
    public float contentWidth = 0;

    /**
     * 整个输入区高度
     */
    public float contentHeight = 0;

    /**
     * 获取焦点时是否弹出软键盘
     */
    public boolean wantFocus;

    /**
     * 光标状态闪烁的起始点
     */
    public long cursorBlinkStart = -1;

    // ------------ 配置变量区域 ---------------

    /**
     * 前缀字符
     */
    public String prefixText;

    /**
     * 前缀的每2个字符之间都是分散的。
     * 例如：
     * "抱歉，该手机号已注册。" 在 prefixText 中对应
     * "[抱][歉][，][该][手][机][号][已][注][册][。]"
     */
    public String[] prefixChars;

    /**
     * 输入格子
     */
    public String[] inputChars;
    /**
     * 后缀字符
     */
    public String[] suffixChars;
    /**
     * Whole suffix kept for getInputText. suffixChars may be cut to 20 entries by onMeasure, but
     * this string is not.
     */
    public String suffixText;

    /**
     * 格子宽高以及各格子之间的 gap，包括首、末格子的左右 gap
     */
    public RectF[] cellRects;

    /**
     * 格子区域的圆角矩形
     */
    public RectF roundRect;

    /**
     * 已输入的字符数
     */
    public int inputLength;

    /**
     * 光标位置
     */
    public int cursorIndex = 0;

    /**
     * 输入类型
     */
    public int inputType = InputType.TYPE_CLASS_PHONE;

    /**
     * 标识是否光标可见（即是否获取了焦点）
     */
    public boolean cursorVisible = false;

    /**
     * 处理文字变化的回调
     */
    public EventCallback<String> textCallback;

    /**
     * 输入格子输满文字时的状态回调
     */
    public EventCallback<Boolean> fullStateCallback;

    /**
     * 输入完毕（键盘回车键）时的回调
     */
    public OnCompleteListener completeListener;

    /**
     * 输入满时是否收起软键盘
     */
    public boolean clearOnInput = false;

    // ------------ paint 区域 ---------------

    /**
     * 格子框的画笔
     */
    public Paint framePaint;

    /**
     * 光标的画笔
     */
    public Paint cursorPaint;

    /**
     * 字符画笔
     */
    public TextPaint textPaint;

    /**
     * 密码星号相关
     */
    public volatile Bitmap starBitmap;
    /**
     * Source rectangle covering the full star bitmap. It is set together with the bitmap in
     * prepareStarBitmap and passed to drawBitmap.
     */
    public Rect starBitmapBounds;
    /**
     * One RectF reused for every star drawn, moved to the current cell each time, so onDraw does
     * not allocate one per cell.
     */
    public RectF starDest = new RectF();
    /**
     * Edge length of a drawn star: a quarter of cellWidth, taken when the bitmap finishes loading.
     */
    public float starSize;
    /**
     * Executor that receives the prepareStarBitmap task queued by loadStarBitmap.
     */
    public ExecutorService executor = com.sankuai.android.jarvis.c.a("yoda-loadResource");
    /**
     * True while a star load is queued or running. Together with starBitmap it stops
     * loadStarBitmap from queuing a second load.
     */
    public volatile boolean starLoading = false;

    /**
     * 是否为密码模式
     */
    public boolean passwordMode = false;

    /**
     * Field initialisers run before any constructor body, so this listener already exists when
     * initView registers it. The static handler receives this view explicitly.
     */
    public OnTouchListener touchListener = (v, event) -> handleTouch(this, v, event);
    /**
     * Routes focus changes to the static onFocusChanged with this view as its first argument.
     */
    public OnFocusChangeListener focusListener = (v, hasFocus) -> onFocusChanged(this, v, hasFocus);

    /**
     * Goes straight to initView and skips initAttributes. The colours are therefore not read from
     * UIConfig or the theme, and textSize is not converted from sp.
     */
    public TextSuccessInputView(Context context) {
        super(context);
        initView();
    }

    /**
     * Delegates with yodaTextInputViewStyle as the default style attribute, so a themed style
     * applies where the XML sets nothing.
     */
    public TextSuccessInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
    }

    /**
     * initAttributes must run before initView: initView creates textPaint with the current
     * textSize, which must already be converted to pixels by then.
     */
    public TextSuccessInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获取xml中控件相关属性
     *
     * @param context context
     * @param attrs   xml中属性
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy
                .isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ee51cf3bdb43c79b8a4f5a4c654e5052",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ee51cf3bdb43c79b8a4f5a4c654e5052");
            return;
        }
        // Colours come either from the UIConfig singleton or from the theme attributes listed
        // below, depending on UIConfig.useThemeAttributes.
        if (!UIConfig.getInstance().useThemeAttributes()) {
            cursorColor = UIConfig.getInstance().getCursorColor();
            frameColor = UIConfig.getInstance().getFrameColor();
        } else {
            StyledAttributes attributes = StyledAttributes.obtain(context, attrs,
                    new int[]{R.attr.yodaSnackBar,
                    R.attr.yodaToolbarNavigationIconColor,
                    R.attr.yodaToolbarTitleStyle,
                    R.attr.yodaToolbarBackgroundDrawable,
                    R.attr.yodaContainerBackgroundDrawable,
                    R.attr.yodaTextInputViewStyle,
                    R.attr.yodaCursorColor,
                    R.attr.yodaFrameColor,
                    R.attr.yodaButtonLinkStyle,
                    R.attr.yodaVerifyButtonStyle,
                    R.attr.yodaTextColorPrimary,
                    R.attr.yodaTextColorSecondary,
                    R.attr.yodaTextColorThird,
                    R.attr.yodaDialogBackgroundDrawable,
                    R.attr.yodaDialogSlideErrorBackgroundDrawable,
                    R.attr.yodaSlideDialogTitle,
                    R.attr.yodaSlideProgressDrawable,
                    R.attr.yodaSlideKeyDrawable,
                    R.attr.yodaSlideSuccessDrawable,
                    R.attr.yodaSlideFailedDrawable,
                    R.attr.yodaNineDiagramDividerDrawable,
                    R.attr.yodaNineDiagramDividerWidth,
                    R.attr.yodaNineDiagramDividerHeight,
                    R.attr.yodaNineDiagramCloseDrawable,
                    R.attr.yodaNineDiagramTextColor,
                    R.attr.yodaVoiceVerifyTintColor,
                    R.attr.yodaVoiceVerifyGradientStart,
                    R.attr.yodaVoiceVerifyGradientEnd,
                    R.attr.yodaVerifyButtonEnableGradientStart,
                    R.attr.yodaVerifyButtonEnableGradientEnd,
                    R.attr.yodaVerifyButtonDisableGradientStart,
                    R.attr.yodaVerifyButtonDisableGradientEnd,
                    R.attr.yodaToolbarButtonTextColor,
                    R.attr.yodaSlideDialogIconKeyTintColor,
                    R.attr.yodaSlideDialogIconSuccessTintColor,
                    R.attr.yodaSlideDialogIconFailureTintColor}, defStyleAttr,
                    R.style.YodaBase_TextInputView);
            // 6: yodaCursorColor, 7: yodaFrameColor
            cursorColor = attributes.getColor(6, DisplayUtils.getColor(R.color.yoda_default_cursor_color));
            frameColor = attributes.getColor(7, DisplayUtils.getColor(R.color.yoda_default_frame_color));
            // The typed array is recycled once both colours are read, so it must not be read after
            // this line.
            attributes.typedArray.recycle();
        }
        // This runs on both branches, turning the sp value into pixels before initTextPaint reads
        // it in initView.
        textSize = DisplayUtils.sp2px(textSize);
    }

    private void initView() {
        // Starting point of the blink clock. onDraw shows or hides the cursor by elapsed time
        // since this value, and later touches and focus gains reset it.
        cursorBlinkStart = System.currentTimeMillis();

        // 初始化变量属性
        this.setFocusable(true);
        this.setClickable(true);
        // Focusable in touch mode, so the requestFocus call in handleTouch can take focus from a
        // tap rather than only from key navigation.
        this.setFocusableInTouchMode(true);

        this.setOnTouchListener(touchListener);
        this.setOnFocusChangeListener(focusListener);

        // The dp fields are converted to pixels only here. Running initView a second time would
        // convert them twice.
        charSpacing = DisplayUtils.dp2px(charSpacing);
        groupGap = DisplayUtils.dp2px(groupGap);
        cellWidth = DisplayUtils.dp2px(cellWidth);
        cellHeight = DisplayUtils.dp2px(cellHeight);
        cornerRadius = DisplayUtils.dp2px(cornerRadius);

        strokeWidth = DisplayUtils.dp2px(strokeWidth);
        cursorWidth = DisplayUtils.dp2px(cursorWidth);

        // The outer padding uses the largest of the four view paddings. For example, paddings 8,
        // 12, 0 and 4 px give a maxPadding of 12.
        int paddingWidth = Math.max(getPaddingLeft(), getPaddingRight());
        int paddingHeight = getPaddingTop();
        paddingHeight = Math.max(getPaddingBottom(), paddingHeight);
        int maxPadding = Math.max(paddingHeight, paddingWidth);
        // The field initialiser set padding to strokeWidth * 2 = 2 before strokeWidth was
        // converted, so at density 3 this gives 6 + 12 = 18 px. onMeasure adds it on both sides.
        padding = DisplayUtils.dp2px(padding) + maxPadding;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Display.getWidth returns pixels. If no WindowManager is available, screenWidth stays
            // 0.
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        // Creates textPaint now, because onMeasure measures prefix and suffix characters with it.
        initTextPaint();
    }

    /**
     * 设置前缀文字
     *
     * @param prefix 前缀字符串
     * @return TextInputView
     */
    public final TextSuccessInputView setPrefix(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, false, "98d380c388feed5b48f13ff71de819f4",
                4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, false, "98d380c388feed5b48f13ff71de819f4");
        }
        // A null or empty prefix leaves any earlier prefix in place, so this setter cannot clear
        // it.
        if (TextUtils.isEmpty(prefix)) {
            return this;
        }
        prefixText = prefix;
        // One entry per UTF-16 char, so a character outside the Basic Multilingual Plane becomes
        // two entries. onMeasure and onDraw treat each entry as one glyph.
        char[] chars = prefixText.toCharArray();
        prefixChars = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            prefixChars[i] = String.valueOf(chars[i]);
        }
        // initTextPaint only creates the paint if it is missing. Calling it here guarantees
        // onMeasure can measure the new prefix.
        initTextPaint();
        return this;
    }

    /**
     * 设置输入框数量
     *
     * @param count 输入框数量
     * @return TextInputView
     */
    public final TextSuccessInputView setInputCount(int count) {
        if (PatchProxy
                .isSupport(new Object[]{count}, this, changeQuickRedirect, false, "9e9d0bd4e07ac45125fa5de0784db590",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, "9e9d0bd4e07ac45125fa5de0784db590");
        }
        // A count of zero or less is ignored and keeps the existing cells.
        if (count <= 0) {
            return this;
        }
        inputChars = new String[count];
        // One more rectangle than cells, because touch targets sit on the boundaries: before the
        // first cell, between neighbouring cells, and after the last one.
        cellRects = new RectF[count + 1];
        if (framePaint == null) {
            // onDraw uses framePaint and cursorPaint as soon as cells exist, so the first call to
            // this method creates them.
            initPaints();
        }
        return this;
    }

    /**
     * 设置后缀文字
     *
     * @param suffix 后缀字符串
     * @return TextInputView
     */
    public final TextSuccessInputView setSuffix(String suffix) {

        if (PatchProxy.isSupport(new Object[]{suffix}, this, changeQuickRedirect, false, "46f09a62a04ea5d5ac986ba7c017143e",
                4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[]{suffix}, this, changeQuickRedirect, false, "46f09a62a04ea5d5ac986ba7c017143e");
        }
        if (TextUtils.isEmpty(suffix)) {
            return this;
        }
        suffixText = suffix;
        char[] chars = suffixText.toCharArray();
        suffixChars = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            suffixChars[i] = String.valueOf(chars[i]);
        }
        initTextPaint();
        return this;
    }

    /**
     * 设置输入类型
     *
     * @param type InputType.TYPE_CLASS_PHONE~电话， InputType.TYPE_CLASS_TEXT~普通文字，
     *             InputType.TYPE_TEXT_VARIATION_PASSWORD，密码
     * @return TextInputView
     */
    public final TextSuccessInputView setInputType(int type) {
        if (PatchProxy
                .isSupport(new Object[]{type}, this, changeQuickRedirect, false, "90b7f2d8076400ea6592fbde7ecc1ddd",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "90b7f2d8076400ea6592fbde7ecc1ddd");
        }
        // The stored type is read by onCreateInputConnection the next time a keyboard connects,
        // and by insertText's digit check.
        this.inputType = type;
        // The star bitmap starts loading as soon as a password type is chosen, so it is usually
        // ready before the first character is typed.
        if (isPasswordType()) {
            loadStarBitmap();
        }
        return this;
    }

    /**
     * 设置输入文字回调
     *
     * @param callback 文字处理回调
     * @return TextInputView
     */
    private TextSuccessInputView setTextCallback(EventCallback<String> callback) {
        this.textCallback = callback;
        return this;
    }

    /**
     * 设置为密码输入模式
     *
     * @return TextInputView
     */
    private TextSuccessInputView enablePasswordMode() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "20dc6ac2671791c852e7150bc8ea20da",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "20dc6ac2671791c852e7150bc8ea20da");
        }

        // passwordMode makes isPasswordType true whatever inputType holds.
        this.passwordMode = true;
        loadStarBitmap();

        return this;
    }

    /**
     * 刷新输入控件
     * 设定了前缀、后缀文字，设定了输入格子数以后，如果中途还修改了其中任意一项，都必须要调用此方法刷新一下，
     * 否则具体的显示内容布局无法更新
     */
    public final TextSuccessInputView refresh() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "6ac347ad21c2dc3b54c640d481f35cca",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ac347ad21c2dc3b54c640d481f35cca");
        }
        // requestLayout leads to a new onMeasure, which rebuilds contentWidth from the current
        // prefix, cells and suffix.
        this.requestLayout();
        return this;
    }

    /**
     * 输入框是否被填满
     */
    private boolean isAllFilled() {
        // A missing cell array counts as filled. Otherwise any null cell makes the answer false.
        if (inputChars != null) {
            for (String ch : inputChars) {
                if (ch == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取当前输入框中的文字
     *
     * @return 返回输入的文字
     */
    public final String getInputText() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "42fab129f158776ed853b7c6940c788a",
                        4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "42fab129f158776ed853b7c6940c788a");
        }
        // The result is the full prefixText, then each cell, then the full suffixText. It does not
        // use the truncated prefixChars or suffixChars.
        StringBuilder sb = new StringBuilder();
        if (prefixText != null) {
            sb.append(prefixText);
        }
        if (inputChars != null) {
            for (String ch : inputChars) {
                sb.append(ch);
            }
        }
        if (suffixText != null) {
            sb.append(suffixText);
        }
        return sb.toString();
    }

    /**
     * 请求输入焦点
     */
    public final TextSuccessInputView requestInputFocus() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "876029176d4b8b457bb512ef89d75486",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "876029176d4b8b457bb512ef89d75486");
        }
        // onFocusChanged only shows the keyboard while wantFocus is set. If the view already has
        // focus, no focus change will follow, so the keyboard is scheduled here directly.
        wantFocus = true;
        if (isFocused()) {
            postCursorBlink();
        }
        return this;
    }

    /**
     * 设置输入满时是否收起软键盘
     *
     * @param clear false/true
     * @return TextInputView
     */
    private TextSuccessInputView setClearOnInput(boolean clear) {
        this.clearOnInput = clear;
        return this;
    }

    /**
     * 设置输入满状态回调
     *
     * @param callback 满状态回调
     * @return TextInputView
     */
    private TextSuccessInputView setFullStateCallback(EventCallback<Boolean> callback) {
        this.fullStateCallback = callback;
        return this;
    }

    /**
     * 键盘回车键回调，输入已填满时点击则调用此回调
     *
     * @param listener 输入完毕回调
     */
    private TextSuccessInputView setCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    /**
     * 丢弃当前输入的字符并复位光标
     */
    public final TextSuccessInputView clear() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "45af8c19b5465614c21c4d01dd9f9983",
                        4611686018427387904L)) {
            return (TextSuccessInputView) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "45af8c19b5465614c21c4d01dd9f9983");
        }
        // With no cells set, nothing changes. Clearing does not notify textCallback or
        // fullStateCallback.
        if (inputChars != null) {
            for (int i = 0; i < inputChars.length; i++) {
                inputChars[i] = null;
            }
            inputLength = 0;
            cursorIndex = 0;
            invalidate();
        }
        return this;
    }

    /**
     * 结束文字输入，收起键盘
     */
    public final void finishInput() {
        // Hides the keyboard and ends any composing text on the connection this view hands to the
        // input method.
        ActivityUtils.hideSoftInput(this);
        inputConnection.finishComposingText();
    }

    /**
     * 测量控件大小
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //如果没有设置展示文字或者展示字符数量，不显示本控件
        if ((prefixChars != null || inputChars != null || suffixChars != null)) {
            // contentWidth is rebuilt from zero on every pass, so nothing from an earlier pass is
            // carried over.
            contentWidth = 0;

            if (prefixChars != null) {
                //前缀长度较长的进行隐藏
                if (prefixChars.length >= 20) {
                    // A prefix of 20 or more entries is cut to 20, and the last three become dots.
                    // For example, 25 characters become 17 characters plus "...". prefixChars
                    // itself is replaced, so the cut persists.
                    prefixChars = Arrays.copyOf(prefixChars, 20);
                    prefixChars[17] = ".";
                    prefixChars[18] = ".";
                    prefixChars[19] = ".";
                }
                for (String ch : prefixChars) {
                    // Each entry holds one char, so measuring the range 0 to 1 measures the whole
                    // entry.
                    contentWidth += textPaint.measureText(ch, 0, 1);
                }
                // n characters have n - 1 gaps; for example, three 20 px glyphs with 6 px spacing
                // give 72 px.
                contentWidth += charSpacing * (prefixChars.length - 1);
            }

            if (inputChars != null) {
                // The cells plus a groupGap on each side. For example, 4 cells of 28 px with a 10
                // px gap give 112 + 20 = 132 px.
                contentWidth += cellWidth * inputChars.length + groupGap * 2;
            }

            if (suffixChars != null) {
                //设置后缀长度较长的进行隐藏
                if (suffixChars.length >= 20) {
                    suffixChars = Arrays.copyOf(suffixChars, 20);
                    suffixChars[17] = ".";
                    suffixChars[18] = ".";
                    suffixChars[19] = ".";
                }
                for (String ch : suffixChars) {
                    contentWidth += textPaint.measureText(ch, 0, 1);
                }
                contentWidth += charSpacing * (suffixChars.length - 1);
            }

            // One more groupGap between the prefix and the cells, and below, one between the cells
            // and the suffix, added only when both sides of that gap exist.
            if (inputChars != null && prefixChars != null) {
                contentWidth += groupGap;
            }
            if (inputChars != null && suffixChars != null) {
                contentWidth += groupGap;
            }

            //内容宽度=字体宽度+padding宽度
            contentWidth += getPaddingLeft() + getPaddingRight();

            // The height depends only on the cell height and the vertical view paddings; the text
            // does not add to it.
            contentHeight = cellHeight + getPaddingBottom() + getPaddingTop();

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int pixWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.AT_MOST == widthSpecMode || widthSpecMode == MeasureSpec.UNSPECIFIED) {
                // Under AT_MOST or UNSPECIFIED the view asks for its content size plus padding on
                // both sides, rounded by adding 0.5 before the int cast. For example, 214.3 + 0.5
                // + 36 gives 250. Under EXACTLY the parent's size is kept.
                pixWidth = (int) (contentWidth + 0.5 + 2 * padding);
            }

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int pixHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.AT_MOST == heightSpecMode || heightSpecMode == MeasureSpec.UNSPECIFIED) {
                pixHeight = (int) (contentHeight + 0.5 + 2 * padding);
            }

            //超出屏幕宽度时按比例缩小各尺寸
            if (pixWidth > screenWidth) {
                // For example, pixWidth 1200 on a 1080 px screen gives a ratio of 0.9. Text,
                // spacing, cells, gaps and cursor are all multiplied by it below.
                float ratio = scaleFactor;
                if (ratio == 0) {
                    ratio = screenWidth / (float) pixWidth;
                    // The ratio is cached, so every later over-wide pass multiplies the current
                    // sizes by this same ratio again.
                    scaleFactor = ratio;
                }
                textSize = textSize * ratio;
                // The text never shrinks below minTextSize, even when the ratio would ask for it.
                if (textSize < DisplayUtils.dp2px(minTextSize)) {
                    textSize = DisplayUtils.dp2px(minTextSize);
                }
                textPaint.setTextSize(textSize);
                //设置字符间距及格子宽
                charSpacing = charSpacing * ratio;
                if (charSpacing < DisplayUtils.dp2px(minCharSpacing)) {
                    charSpacing = DisplayUtils.dp2px(minCharSpacing);
                }
                cellWidth = cellWidth * ratio;
                // A cell is kept at least as wide as the text size.
                if (cellWidth < textSize) {    //保证字体完整显示
                    cellWidth = textSize;
                }

                //当格子宽度太小时候，按比例后格子高度小于字体大小，字体就无法完整显示，此时需以字体大小为准设置格子高度。
                cellHeight = cellHeight * ratio;
                // baselineOffset holds the text height from initTextPaint. A cell shorter than
                // that is grown to the text height plus cursorPadding.
                if (cellHeight < baselineOffset) {
                    cellHeight = baselineOffset + cursorPadding;
                }
                groupGap = groupGap * ratio;
                contentHeight = contentHeight * ratio;
                cursorWidth = cursorWidth * ratio;
                // cursorPadding is an int, so scaling truncates it; for example, 10 * 0.9 becomes
                // 9.
                cursorPadding = (int) (cursorPadding * ratio);
            }
            // The size is set from pixWidth and pixHeight as computed before scaling. The scaled
            // sizes take effect in onDraw and in later measure passes.
            setMeasuredDimension(pixWidth, pixHeight);
        } else {
            //如果没有展示文字或者展示文字数量，不显示本控件
            super.onMeasure((int) (contentWidth + 0.5), (int) (cellHeight + 0.5));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 自定义绘制控件
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing starts so that the content block, whose contentWidth includes the left and right
        // view padding, is centred horizontally.
        float x = (getWidth() - contentWidth) / 2;
        // This fallback baseline is replaced just below whenever textPaint exists.
        float yMid = (getHeight() + baselineOffset) / 2;

        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);
        //使字体垂直居中
        if (textPaint != null) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // This places the baseline so the glyph box is centred vertically. For example, a 100
            // px tall rectangle with top -23 and bottom 6 gives (100 - 6 + 23) / 2 = 58.5.
            yMid = (drawingRect.bottom + drawingRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        }
        // Top of the cell frame, centred using contentHeight.
        float y = (getHeight() - contentHeight) / 2;
        //绘制文字
        if (prefixChars != null) {
            for (int i = 0; i < prefixChars.length; i++) {
                if (i != 0) {
                    // The spacing goes before every character except the first, matching the n - 1
                    // gaps counted in onMeasure.
                    x += charSpacing;
                }
                float width = textPaint.measureText(prefixChars[i]);
                // textPaint is centre-aligned, so the x passed in is the middle of the glyph.
                canvas.drawText(prefixChars[i], x + width / 2, yMid, textPaint);
                x += width;
            }
        }

        if (prefixChars != null && inputChars != null) {
            x += groupGap;
        }

        //绘制输入格子
        if (inputChars != null) {
            // The frame spans all cells plus one charSpacing on each side. That leading gap is
            // where the index-0 cursor is drawn.
            float rectWidth = cellWidth * inputChars.length + charSpacing * 2;
            if (Build.VERSION.SDK_INT >= 21) {
                // The float overload of drawRoundRect exists only from API 21. Older versions
                // reuse one RectF field instead.
                canvas.drawRoundRect(x, y, x + rectWidth, y + cellHeight, cornerRadius, cornerRadius, framePaint);
            } else {
                if (roundRect == null) {
                    roundRect = new RectF();
                }
                roundRect.set(x, y, x + rectWidth, y + cellHeight);
                canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, framePaint);
            }

            // Touch target for cursor index 0: the leading gap plus the left half of the first
            // cell. It is recomputed on every draw, unlike the cached entries below.
            cellRects[0] = new RectF(x, y, x + cellWidth / 2 + charSpacing, y + cellHeight);
            if (cursorVisible && cursorIndex == 0) {
                //光标每500ms切换一次显隐
                int times = (int) Math.pow(-1.0, (System.currentTimeMillis() - cursorBlinkStart) / 500);
                if (times > 0) {
                    canvas.drawRect(x + charSpacing / 2 - cursorWidth / 2, (getHeight() - baselineOffset) / 2 - cursorPadding,
                            x + charSpacing / 2 + cursorWidth / 2, (getHeight() + baselineOffset) / 2 + cursorPadding, cursorPaint);
                }
                // Invalidating from inside onDraw keeps redrawing while the cursor is shown, which
                // is what drives the blink. It stops once cursorVisible becomes false.
                invalidate();
            }
            // Skips the leading gap, so x is now the left edge of the first cell.
            x += charSpacing;
            //绘制输入格子的输入内容及边框
            for (int i = 0; i < inputChars.length; i++) {
                if (inputChars[i] != null) {
                    if (isPasswordType()) {
                        if (starBitmap != null) {
                            // The star is a square of starSize centred in the cell horizontally
                            // and in the view vertically. Until the bitmap has loaded, filled
                            // cells draw nothing.
                            starDest.set(x + (cellWidth - starSize) / 2,
                                    (getHeight() - starSize) / 2,
                                    x + (cellWidth + starSize) / 2,
                                    (getHeight() + starSize) / 2);
                            canvas.drawBitmap(starBitmap, starBitmapBounds, starDest, null);
                        }
                    } else {
                        // The character is centred in its cell on the shared text baseline.
                        canvas.drawText(inputChars[i], x + cellWidth / 2, yMid, textPaint);
                    }
                }

                // Index 0 was handled before the loop, so here the cursor for index i is drawn
                // near the left edge of cell i.
                if (cursorVisible && i != 0 && cursorIndex == i) {
                    int times = (int) Math.pow(-1.0, (System.currentTimeMillis() - cursorBlinkStart) / 500);
                    if (times > 0) {
                        canvas.drawRect(x + charSpacing / 2 - cursorWidth / 2, (getHeight() - baselineOffset) / 2 - cursorPadding,
                                x + charSpacing / 2 + cursorWidth / 2, (getHeight() + baselineOffset) / 2 + cursorPadding, cursorPaint);
                    }
                    invalidate();
                }
                // Touch target for index i is centred on the left edge of cell i, half a cell wide
                // on each side. It is created only once, on the first draw that reaches it.
                if (i != 0 && cellRects[i] == null) {
                    cellRects[i] = new RectF(x - cellWidth / 2, y, x + cellWidth / 2, y + cellHeight);
                }
                x += cellWidth;
            }


            if (cellRects[inputChars.length] == null) {
                // The last target runs from the middle of the last cell to one groupGap past its
                // right edge, and selects the end position.
                cellRects[inputChars.length] = new RectF(x - cellWidth / 2, y, x + groupGap, y + cellHeight);
            }
            // The cursor after the last cell, used when cursorIndex equals the cell count.
            if (cursorVisible && cursorIndex == inputChars.length) {
                int times = (int) Math.pow(-1.0, (System.currentTimeMillis() - cursorBlinkStart) / 500);
                if (times > 0) {
                    canvas.drawRect(x + charSpacing / 2 - cursorWidth / 2, (getHeight() - baselineOffset) / 2 - cursorPadding,
                            x + charSpacing / 2 + cursorWidth / 2, (getHeight() + baselineOffset) / 2 + cursorPadding, cursorPaint);
                }
                invalidate();
            }

            // The trailing gap, matching the charSpacing on the right of the frame.
            x += charSpacing;
        }

        if (suffixChars != null && inputChars != null) {
            // The groupGap between the cells and the suffix, counted the same way in onMeasure.
            x += groupGap;
        }

        //绘制suffix文字
        if (suffixChars != null) {
            // The suffix is drawn like the prefix: centred glyphs separated by charSpacing.
            for (int i = 0; i < suffixChars.length; i++) {
                if (i != 0) {
                    x += charSpacing;
                }
                float width = textPaint.measureText(suffixChars[i]);
                canvas.drawText(suffixChars[i], x + width / 2, yMid, textPaint);
                x += width;
            }
        }
    }

    /**
     * 优先由本控件处理按键事件，未处理时交给父类
     *
     * @param event 按键事件
     * @return 是否成功派发 event
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This view's own handling comes first; keys it ignores go on to the normal dispatch.
        return handleKey(event) || super.dispatchKeyEvent(event);
    }

    /**
     * 表示控件可以接受文字输入
     *
     * @return true
     */
    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method treat this view as an editor and bind to it.
        return true;
    }

    /**
     * 创建一个InputConnection供InputMethodManager使用
     *
     * @param outAttrs 传入EditorInfo，供系统注入参数
     * @return InputConnection
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // NO_EXTRACT_UI keeps the keyboard from replacing the view with a full-screen extract
        // editor, so the cells stay visible.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = inputType;
        // The same connection object is returned on every call, so its state is shared across
        // keyboard sessions.
        return inputConnection;
    }

    /**
     * 接收键盘事件并进行处理
     *
     * @return 是否消耗掉此事件
     */
    private boolean handleKey(KeyEvent event) {
        if (PatchProxy
                .isSupport(new Object[]{event}, this, changeQuickRedirect, false, "dae5757da4967e3db567d39010ab364d",
                        4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "dae5757da4967e3db567d39010ab364d");
        }
        // Only key-down is handled. Key-up events return false and pass on to the next handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                // Digit keys are turned into text and go through the same checks as keyboard input
                // in insertText.
                return insertText("0");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_1) {
                return insertText("1");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_2) {
                return insertText("2");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_3) {
                return insertText("3");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_4) {
                return insertText("4");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_5) {
                return insertText("5");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_6) {
                return insertText("6");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_7) {
                return insertText("7");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_8) {
                return insertText("8");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_9) {
                return insertText("9");
            } else if (event.getKeyCode()
                    == KeyEvent.KEYCODE_DEL) {
                return deleteChar();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The right arrow may move the cursor past inputLength, up to the cell count.
                // insertText and deleteChar pull it back before editing.
                if (cursorIndex != inputChars.length) {
                    cursorIndex++;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cursorIndex != 0) {
                    cursorIndex--;
                    invalidate();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {    // ENTER / DONE
                // Enter is always consumed, but the completion listener runs only when every cell
                // is filled.
                if (isAllFilled() && completeListener != null) {
                    completeListener.onComplete();
                }
                return true;
            }
        }
        // Any other key, such as a letter on a hardware keyboard, is left to the caller.
        return false;
    }

    /**
     * 处理按键或软键盘输入
     *
     * @param text 输入的字符
     * @return 是否处理成功
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean insertText(CharSequence text) {
        if (PatchProxy
                .isSupport(new Object[]{text}, this, changeQuickRedirect, false, "d4cb1fdb6bb0014880750cf0ea00343f",
                        4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "d4cb1fdb6bb0014880750cf0ea00343f");
        }
        // 是否已初始化
        if (inputChars == null) {
            // Before setInputCount there are no cells, so the input is refused.
            return false;
        }
        // Number and phone types accept only text made entirely of digits. Any other type accepts
        // whatever the keyboard sends.
        if (inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_PHONE) {
            // 不包含非数字
            if (!DisplayUtils.isDigits(text)) {
                return false;
            }
        }
        String input = text.toString();

        // The callback receives the whole committed text before the length checks, even when every
        // cell is already full.
        if (textCallback != null) {
            textCallback.onEvent(input);
        }

        int insertLen = 0;
        try {
            //已填入了验证码的话，直接返回true
            if (inputChars.length == inputLength) {
                return true;
            }

            // Text longer than the free space is clipped. For example, 4 cells with 3 filled and
            // "567" committed insert only "5".
            if (inputChars.length - inputLength < text.length()) {
                insertLen = inputChars.length - inputLength;
            } else {
                insertLen = text.length();
            }
            // The arrow keys can leave the cursor beyond inputLength. Pulling it back here keeps
            // the new characters next to the filled cells.
            if (cursorIndex > inputLength) {
                cursorIndex = inputLength;
            }
            // Filled cells from the cursor onward shift right by insertLen, moving from the end
            // backwards so none is overwritten. For example, ["1","2",null,null] with the cursor
            // at 1 and "9" typed becomes ["1","9","2",null].
            for (int i = inputLength - 1; i >= cursorIndex; i--) {
                inputChars[i + insertLen] = inputChars[i];
            }
            // The new characters go into the gap opened at the cursor, one char per cell.
            for (int i = 0; i < insertLen; i++) {
                inputChars[cursorIndex + i] = String.valueOf(text.charAt(i));
            }
        } catch (Exception ex) {
            // Any exception while shifting is printed, and the method carries on to redraw and
            // update its counters.
            ex.printStackTrace();
        }

        invalidate();

        //输入满字符回调
        if (fullStateCallback != null && isAllFilled()) {
            // With clearOnInput set, filling the last cell also hides the keyboard and the cursor.
            if (clearOnInput) {
                ActivityUtils.hideSoftInput(this);
                cursorVisible = false;
            }
            // This fires on every insert that leaves all cells filled.
            fullStateCallback.onEvent(true);
        }

        // The counters are updated only after the full-state callback has run, so the callback
        // still sees the old inputLength and cursorIndex.
        inputLength += insertLen;
        cursorIndex += insertLen;

        return true;
    }

    /**
     * 处理删除操作
     *
     * @return 是否处理成功
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean deleteChar() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "ebe6efa7a4eb6ecba8ba50c18c387b78",
                        4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebe6efa7a4eb6ecba8ba50c18c387b78");
        }
        // There is nothing before the cursor to delete, but the key is still consumed.
        if (cursorIndex == 0) {
            return true;
        }
        // A cursor moved past the filled cells by the arrow keys is pulled back, so it deletes the
        // last filled character.
        if (cursorIndex > inputLength) {
            cursorIndex = inputLength;
        }
        // The character before the cursor is removed and later ones shift left. For example,
        // ["1","9","2",null] with the cursor at 2 becomes ["1","2",null,null] with the cursor at
        // 1.
        if (inputChars[cursorIndex - 1] != null) {
            for (int i = cursorIndex - 1; i < inputLength - 1; i++) {
                inputChars[i] = inputChars[i + 1];
            }

            if (fullStateCallback != null) {
                // Reports not-full on every deletion, even if the cells were not full beforehand.
                fullStateCallback.onEvent(false);
            }
            inputLength = inputLength - 1;
            // After the shift, the slot at the old end is a duplicate and is cleared here.
            inputChars[inputLength] = null;
            cursorIndex -= 1;
            invalidate();
        }
        return true;
    }

    /**
     * 处理触摸事件，按下时请求焦点并根据点击位置移动光标
     *
     * @param v     View 对象
     * @param event MotionEvent
     * @return true/false
     */
    public static boolean handleTouch(TextSuccessInputView view, View v, MotionEvent event) {
        if (PatchProxy
                .isSupport(new Object[]{view, v, event}, null, changeQuickRedirect, true, "e240219a629d75ba4d76e2545c601f03",
                        4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{view, v, event}, null, changeQuickRedirect, true, "e240219a629d75ba4d76e2545c601f03");
        }

        // Only the press does anything. Other actions return false and reach the view's normal
        // touch handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 初次请求焦点，不弹出键盘
            view.requestFocus();
            // The coordinates are local to the view, the same space cellRects was built in during
            // onDraw.
            float x = event.getX();
            float y = event.getY();
            // A press outside every target returns false, so it is not consumed by this listener.
            return view.hitTestCell(x, y);
        }
        return false;
    }

    /**
     * 点中格子时移动光标并弹出软键盘
     *
     * @return 是否点中了格子
     */
    private boolean hitTestCell(float x, float y) {
        if (PatchProxy
                .isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "45d3182a2c18309e9a2738a909bd22b2",
                        4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "45d3182a2c18309e9a2738a909bd22b2");
        }

        // Targets exist only after setInputCount, and except for index 0 are filled in by onDraw.
        if (cellRects == null) {
            return false;
        }
        // Targets next to each other overlap, and the lowest matching index wins. Entries not yet
        // drawn are skipped.
        for (int i = 0; i < cellRects.length; i++) {
            if (cellRects[i] == null) {
                continue;
            }
            RectF rect = cellRects[i];
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                // The cursor never lands past the filled cells. For example, tapping target 4 with
                // 2 characters entered puts it at 2.
                cursorIndex = i >= inputLength ? inputLength : i;
                invalidate();
                // A tap on a cell shows the keyboard at once and restarts the blink in its visible
                // phase.
                ActivityUtils.showSoftInput(this);
                cursorVisible = true;
                cursorBlinkStart = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取到焦点后，弹出软键盘
     *
     * @param v        View
     * @param hasFocus true / false
     */
    public static void onFocusChanged(TextSuccessInputView view, View v, boolean hasFocus) {
        if (PatchProxy
                .isSupport(new Object[]{view, v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "45f6fd8da8d23648a5828c83cfe43748",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{view, v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "45f6fd8da8d23648a5828c83cfe43748");
            return;
        }

        // The cursor is shown exactly while the view has focus.
        view.cursorVisible = hasFocus;
        // Gaining focus shows the keyboard only after requestInputFocus has set wantFocus.
        // Otherwise the cursor appears without a keyboard.
        if (view.cursorVisible && view.wantFocus) {
            view.cursorBlinkStart = System.currentTimeMillis();
            view.postCursorBlink();
        } else if (!view.cursorVisible) {
            // Losing focus always hides the keyboard.
            ActivityUtils.hideSoftInput(view);
        }
        if (hasFocus) {
            // Every focus gain is logged, whether or not the keyboard is shown.
            EventLogger.of(view).logFocus();
        }
        view.invalidate();

    }

    /**
     * 延迟弹出软键盘
     */
    private void postCursorBlink() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "3d0df2523cb593659e09a9ae1a907efd", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d0df2523cb593659e09a9ae1a907efd");
            return;
        }
        // Schedules showSoftInput 200 ms later on this view's message queue; the blink state is
        // not changed here.
        postDelayed(() -> showSoftInput(this), 200L);
    }

    public static void showSoftInput(TextSuccessInputView view) {
        if (PatchProxy
                .isSupport(new Object[]{view}, null, changeQuickRedirect, true, "54e703d7e221d5f11f2ad4ea6e4596d9",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "54e703d7e221d5f11f2ad4ea6e4596d9");
            return;
        }
        // This is the static entry used by the delayed task.
        ActivityUtils.showSoftInput(view);
    }

    private void initTextPaint() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "21838eb84749289cb4c49c40b58a10d4",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "21838eb84749289cb4c49c40b58a10d4");
            return;
        }

        // The paint is created once. Later size changes from onMeasure go through setTextSize.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setColor(Color.BLACK);
            textPaint.setDither(true);
            // Centre alignment is why onDraw passes the middle of each glyph or cell as the x
            // coordinate.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            // The text height is measured once, at creation. onMeasure and onDraw use it for the
            // cursor height and the minimum cell height.
            baselineOffset = ActivityUtils.getTextHeight(textPaint);
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "7d911ce892a998acb3400af85227429f", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d911ce892a998acb3400af85227429f");
            return;
        }

        // The frame colour is copied at creation, so changing frameColor later does not affect an
        // existing paint.
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setColor(frameColor);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
            framePaint.setDither(true);
            framePaint.setAntiAlias(true);
        }
        // Makes sure the text and cursor paints also exist before onDraw needs them.
        initTextPaint();
        initCursorPaint();
    }

    private void initCursorPaint() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "047c764475fa2bdb7ea124e885040974",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "047c764475fa2bdb7ea124e885040974");
            return;
        }
        if (cursorPaint == null) {
            cursorPaint = new Paint();
            cursorPaint.setColor(cursorColor);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setDither(true);
            // Square caps on this fill paint; the cursor itself is drawn as a filled rectangle.
            cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            cursorPaint.setAntiAlias(true);
        }
    }

    /**
     * 在后台线程加载密码显示用的星号图片
     */
    private void loadStarBitmap() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, "63339eba29c01fc6091ead248e98fec5", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "63339eba29c01fc6091ead248e98fec5");
            return;
        }
        // The check is repeated inside the lock, so two racing calls queue only one load. The
        // volatile fields make another thread's writes visible to the first check.
        if (starBitmap == null && !starLoading) {
            synchronized (this) {
                if (starBitmap == null && !starLoading) {
                    starLoading = true;
                    // The task runs on the executor and writes the bitmap fields back into this
                    // view.
                    executor.execute(() -> prepareStarBitmap(this));
                }
            }
        }
    }

    public static void prepareStarBitmap(TextSuccessInputView view) {
        if (PatchProxy
                .isSupport(new Object[]{view}, null, changeQuickRedirect, true, "a1cbc7be92da55ae8a942ac9467d852c",
                        4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "a1cbc7be92da55ae8a942ac9467d852c");
            return;
        }

        // The tint comes from UIConfig's cursor colour, not from the cursorColor field read from
        // theme attributes.
        view.starBitmap = BitmapUtils.tint(BitmapFactory.decodeResource(view.getResources(),
                com.meituan.android.paladin.b.a(R.drawable.yoda_pwd_star)), UIConfig.getInstance().getCursorColor());
        // When decoding or tinting yields null, the bounds are left unset and onDraw keeps
        // skipping stars.
        if (view.starBitmap != null) {
            view.starBitmapBounds = new Rect(0, 0, view.starBitmap.getWidth(), view.starBitmap.getHeight());
        }
        // The star size is derived from the cell width at load time, and does not follow later
        // scaling of cellWidth.
        view.starSize = view.cellWidth / 4;
        // Cleared even when loading failed, so a later loadStarBitmap call can queue a new
        // attempt.
        view.starLoading = false;
    }

    /**
     * 是否密码输入模式
     */
    private boolean isPasswordType() {
        // Compares inputType by exact equality, so only these two values turn on stars unless
        // passwordMode is set.
        return passwordMode
                || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    //***************软键盘输入部分**********************


    /**
     * InputConnection 类用于处理输入
     */
    public BaseInputConnection inputConnection = new BaseInputConnection(TextSuccessInputView.this, false) {
        // The anonymous connection has its own field for the same PatchProxy check on its methods.
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 将输入字符插入到inputChars
         * @param text 输入字符序列
         */
        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            // Text committed by the keyboard goes through the same path as typed keys;
            // newCursorPosition is ignored.
            return insertText(text);
        }

        /**
         * 将按键转换为输入
         * @param event 按键事件
         */
        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "8e1e2202abfdb0c3a33fdefaf053a10a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "8e1e2202abfdb0c3a33fdefaf053a10a");
            }
            // Keys this view handles are consumed here; anything else goes to the default
            // BaseInputConnection handling.
            if (!handleKey(event)) {
                return super.sendKeyEvent(event);
            }
            return true;
        }
    };

}
