package com.sankuai.waimai.addrsdk.style2.block;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

/**
 * The address input of the edit-address page. While its suggestions are shown, a mask covers the
 * page and the raised view (above the input) and the lowered view (below it) slide apart to make
 * room; when the suggestions are dismissed they slide back.
 */
public class EditAddrInfoBlock {
    public static final long SLIDE_DURATION = 200;

    public final AutoCompleteTextView addressInput;
    public View raisedView;
    public View loweredView;
    public View dropDownMask;
    public boolean dismissHandled = true;
    public int slideOffset;

    public EditAddrInfoBlock(AutoCompleteTextView addressInput, View raisedView, View loweredView, View dropDownMask) {
        this.addressInput = addressInput;
        this.raisedView = raisedView;
        this.loweredView = loweredView;
        this.dropDownMask = dropDownMask;
        addressInput.setOnDismissListener(new EditAddrInfoBlock$11(this));
        addressInput.setOnItemClickListener(new EditAddrInfoBlock$12(this));
    }

    /** Shows the suggestions; the two views slide apart by offset pixels. */
    public void showDropDown(int offset) {
        dismissHandled = false;
        slideOffset = offset;
        dropDownMask.setVisibility(View.VISIBLE);
        slide(offset);
        addressInput.showDropDown();
    }

    private void slide(int offset) {
        ViewGroup.MarginLayoutParams raisedParams = (ViewGroup.MarginLayoutParams) raisedView.getLayoutParams();
        ViewGroup.MarginLayoutParams loweredParams = (ViewGroup.MarginLayoutParams) loweredView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new EditAddrInfoBlock$7(this, raisedParams.topMargin, offset, raisedParams, loweredParams.topMargin, loweredParams));
        animator.start();
    }

    static View getDropDownMask(EditAddrInfoBlock block) {
        return block.dropDownMask;
    }

    static View getLoweredView(EditAddrInfoBlock block) {
        return block.loweredView;
    }

    static boolean isDismissHandled(EditAddrInfoBlock block) {
        return block.dismissHandled;
    }

    /** The suggestions are gone: the views slide back. */
    static void handleDropDownDismiss(EditAddrInfoBlock block) {
        block.dismissHandled = true;
        block.slide(-block.slideOffset);
    }
}
