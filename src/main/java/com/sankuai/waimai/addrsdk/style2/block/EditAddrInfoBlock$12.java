package com.sankuai.waimai.addrsdk.style2.block;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.addrsdk.log.AddrSdkLog;

public final class EditAddrInfoBlock$12 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EditAddrInfoBlock block;

    public EditAddrInfoBlock$12(EditAddrInfoBlock editAddrInfoBlock) {
        this.block = editAddrInfoBlock;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Item clicks are only logged here; this listener does nothing else with the selection.
        AddrSdkLog.logItemClick();
    }
}
