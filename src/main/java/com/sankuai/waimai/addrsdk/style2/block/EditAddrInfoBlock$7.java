package com.sankuai.waimai.addrsdk.style2.block;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Slides two views apart in step: each frame, the raised view's top margin shrinks and the lowered
 * view's grows by the same amount.
 */
public final class EditAddrInfoBlock$7 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EditAddrInfoBlock block;
    public final int raisedViewStartTop;
    public final int offset;
    public final ViewGroup.MarginLayoutParams raisedViewParams;
    public final int loweredViewStartTop;
    public final ViewGroup.MarginLayoutParams loweredViewParams;

    public EditAddrInfoBlock$7(EditAddrInfoBlock editAddrInfoBlock, int i, int i2, ViewGroup.MarginLayoutParams marginLayoutParams, int i3, ViewGroup.MarginLayoutParams marginLayoutParams2) {
        this.block = editAddrInfoBlock;
        this.raisedViewStartTop = i;
        this.offset = i2;
        this.raisedViewParams = marginLayoutParams;
        this.loweredViewStartTop = i3;
        this.loweredViewParams = marginLayoutParams2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The offset times the animated value is truncated to an int. With start 100, offset 40
        // and value 0.5, the top margin is 80.
        int i = this.raisedViewStartTop - ((int) (((float) this.offset) * floatValue));
        // Params are reapplied only when the margin changed, so frames with no change skip a
        // relayout request.
        if (i != this.raisedViewParams.topMargin) {
            this.raisedViewParams.setMargins(this.raisedViewParams.leftMargin, i, this.raisedViewParams.rightMargin, this.raisedViewParams.bottomMargin);
            this.block.raisedView.setLayoutParams(this.raisedViewParams);
        }
        int i2 = this.loweredViewStartTop + ((int) (((float) this.offset) * floatValue));
        if (i2 != this.loweredViewParams.topMargin) {
            this.loweredViewParams.setMargins(this.loweredViewParams.leftMargin, i2, this.loweredViewParams.rightMargin, this.loweredViewParams.bottomMargin);
            EditAddrInfoBlock.getLoweredView(this.block).setLayoutParams(this.loweredViewParams);
        }
    }
}
