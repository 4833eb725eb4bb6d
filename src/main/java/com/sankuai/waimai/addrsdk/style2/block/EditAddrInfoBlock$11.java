package com.sankuai.waimai.addrsdk.style2.block;

import android.widget.AutoCompleteTextView;

import com.meituan.robust.ChangeQuickRedirect;

public final class EditAddrInfoBlock$11 implements AutoCompleteTextView.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EditAddrInfoBlock block;

    public EditAddrInfoBlock$11(EditAddrInfoBlock editAddrInfoBlock) {
        this.block = editAddrInfoBlock;
    }

    @Override
    public final void onDismiss() {
        // The dismiss handler runs only when the block's flag says it has not yet run.
        if (!EditAddrInfoBlock.isDismissHandled(this.block)) {
            EditAddrInfoBlock.handleDropDownDismiss(this.block);
        }
        // Posting hides the mask on a later main-loop pass, after the dismiss has finished.
        EditAddrInfoBlock.getDropDownMask(this.block).post(new EditAddrInfoBlock$11$1(this));
    }
}
