/*
 * A button that keeps the width it had on its first layout. Right after that first layout, a
 * posted task copies the laid-out width into the button's layout params, so later content changes
 * do not resize it.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConstantWidthButton extends BaseButton {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Set on the first onLayout so that only one pinning task is ever posted for each instance.
     */
    public boolean laidOut = false;

    static {
        com.meituan.android.paladin.b.a("3d35b7a55b6891fd347b25076874f881");
    }

    public ConstantWidthButton(Context context) {
        super(context);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting moves the change to the layout params out of the layout pass that is running
        // now.
        if (!laidOut) {
            laidOut = true;
            // Pin the width to the size measured on the first layout
            post(() -> fixWidth(this));
        }
    }

    public static void fixWidth(ConstantWidthButton button) {
        // When PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the
        // width is left untouched.
        if (PatchProxy.isSupport(new Object[]{button}, null, redirectTarget, true, "797c9d31653f6d9a452a214224a5a16d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{button}, null, redirectTarget, true, "797c9d31653f6d9a452a214224a5a16d");
            return;
        }
        // Replaces any width rule such as wrap_content with a fixed pixel value; for example, a
        // button laid out 240 px wide keeps width 240 from then on.
        button.getLayoutParams().width = button.getWidth();
    }

}
