/*
 * Drives the address input's suggestion list together with a slide of the views around it.
 * showDropDown marks a dismissal as pending, stores the offset, shows the mask and animates the
 * raised view up and the lowered view down, then opens the list. Each dismissal of the list
 * reaches DropDownDismissListener, which slides the views back by the stored offset only while a
 * dismissal is pending, then posts the hiding of the mask. SlideUpdateListener moves the views
 * frame by frame by rewriting their top margins.
 */
package com.sankuai.waimai.addrsdk.style2.block;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.addrsdk.log.AddrSdkLog;

/**
 * The address input of the edit-address page. While its suggestions are shown, a mask covers the
 * page and the raised view (above the input) and the lowered view (below it) slide apart to make
 * room; when the suggestions are dismissed they slide back.
 */
public class EditAddrInfoBlock {
    /**
     * Length of each slide in milliseconds, both apart and back.
     */
    public static final long SLIDE_DURATION = 200;

    public final AutoCompleteTextView addressInput;
    public View raisedView;
    public View loweredView;
    public View dropDownMask;
    /**
     * True while no shown list is waiting to be undone; starting true means a dismissal before any
     * showDropDown only hides the mask.
     */
    public boolean dismissHandled = true;
    /**
     * Kept from the last showDropDown so the slide back moves by exactly the same amount, negated.
     */
    public int slideOffset;

    public EditAddrInfoBlock(AutoCompleteTextView addressInput, View raisedView, View loweredView, View dropDownMask) {
        this.addressInput = addressInput;
        this.raisedView = raisedView;
        this.loweredView = loweredView;
        this.dropDownMask = dropDownMask;
        // The dismiss listener is what undoes showDropDown's slide and mask.
        addressInput.setOnDismissListener(new DropDownDismissListener(this));
        addressInput.setOnItemClickListener(new SuggestionClickListener(this));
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
        // Margins are read now, when the slide starts, so each slide moves the views relative to
        // wherever they stand at that moment rather than to a fixed layout.
        ViewGroup.MarginLayoutParams raisedParams = (ViewGroup.MarginLayoutParams) raisedView.getLayoutParams();
        ViewGroup.MarginLayoutParams loweredParams = (ViewGroup.MarginLayoutParams) loweredView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(SLIDE_DURATION);
        // Example: raised topMargin 40, lowered 0, offset 100; at fraction 0.5 they are -10 and
        // 50, at the end -60 and 100. The slide back, with offset -100, starts from -60 and 100
        // and returns them to 40 and 0.
        animator.addUpdateListener(new SlideUpdateListener(this, raisedParams.topMargin, offset, raisedParams, loweredParams.topMargin, loweredParams));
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
        // Set before sliding so a repeated dismissal does not slide the views back a second time.
        block.dismissHandled = true;
        block.slide(-block.slideOffset);
    }

    public static final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final EditAddrInfoBlock block;
        public final int raisedViewStartTop;
        public final int offset;
        public final ViewGroup.MarginLayoutParams raisedViewParams;
        public final int loweredViewStartTop;
        public final ViewGroup.MarginLayoutParams loweredViewParams;

        public SlideUpdateListener(EditAddrInfoBlock block, int raisedViewStartTop, int offset, ViewGroup.MarginLayoutParams raisedViewParams, int loweredViewStartTop, ViewGroup.MarginLayoutParams loweredViewParams) {
            this.block = block;
            this.raisedViewStartTop = raisedViewStartTop;
            this.offset = offset;
            this.raisedViewParams = raisedViewParams;
            this.loweredViewStartTop = loweredViewStartTop;
            this.loweredViewParams = loweredViewParams;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            // The product is cast to int, truncating toward zero: offset 100 at fraction 0.333
            // gives 33, so the raised top is the start minus 33.
            int raisedTop = this.raisedViewStartTop - ((int) (((float) this.offset) * floatValue));
            // setLayoutParams asks for a new layout, so it is skipped on frames where the
            // truncated value has not changed.
            if (raisedTop != this.raisedViewParams.topMargin) {
                this.raisedViewParams.setMargins(this.raisedViewParams.leftMargin, raisedTop, this.raisedViewParams.rightMargin, this.raisedViewParams.bottomMargin);
                this.block.raisedView.setLayoutParams(this.raisedViewParams);
            }
            int loweredTop = this.loweredViewStartTop + ((int) (((float) this.offset) * floatValue));
            if (loweredTop != this.loweredViewParams.topMargin) {
                this.loweredViewParams.setMargins(this.loweredViewParams.leftMargin, loweredTop, this.loweredViewParams.rightMargin, this.loweredViewParams.bottomMargin);
                EditAddrInfoBlock.getLoweredView(this.block).setLayoutParams(this.loweredViewParams);
            }
        }
    }

    public static final class DropDownDismissListener implements AutoCompleteTextView.OnDismissListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final EditAddrInfoBlock block;

        public DropDownDismissListener(EditAddrInfoBlock editAddrInfoBlock) {
            this.block = editAddrInfoBlock;
        }

        @Override
        public final void onDismiss() {
            // Runs the slide back once per showDropDown; a dismissal with no pending show leaves
            // the views in place.
            if (!EditAddrInfoBlock.isDismissHandled(this.block)) {
                EditAddrInfoBlock.handleDropDownDismiss(this.block);
            }
            // The mask is hidden on every dismissal, by a task posted to its view's queue, so it
            // runs on the main thread after this callback has returned.
            EditAddrInfoBlock.getDropDownMask(this.block).post(new HideMaskTask(this));
        }

        public static final class HideMaskTask implements Runnable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public final DropDownDismissListener dismissListener;

            public HideMaskTask(DropDownDismissListener dismissListener) {
                this.dismissListener = dismissListener;
            }

            @Override
            public final void run() {
                // GONE removes the mask from layout and touch handling.
                EditAddrInfoBlock.getDropDownMask(this.dismissListener.block).setVisibility(View.GONE);
            }
        }
    }

    public static final class SuggestionClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final EditAddrInfoBlock block;

        public SuggestionClickListener(EditAddrInfoBlock editAddrInfoBlock) {
            this.block = editAddrInfoBlock;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // Filling in the chosen suggestion is left to the text view; this only records the
            // click.
            AddrSdkLog.logItemClick();
        }
    }
}
