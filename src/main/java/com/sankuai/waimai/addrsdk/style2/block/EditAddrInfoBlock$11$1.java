package com.sankuai.waimai.addrsdk.style2.block;

import com.meituan.robust.ChangeQuickRedirect;

public final class EditAddrInfoBlock$11$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EditAddrInfoBlock$11 outer;

    public EditAddrInfoBlock$11$1(EditAddrInfoBlock$11 tScene) {
        this.outer = tScene;
    }

    @Override
    public final void run() {
        // Passing 8, which is View.GONE, removes the mask from layout and touch handling.
        EditAddrInfoBlock.getDropDownMask(this.outer.block).setVisibility(8);
    }
}
