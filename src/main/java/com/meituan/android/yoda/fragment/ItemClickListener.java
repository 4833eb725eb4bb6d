package com.meituan.android.yoda.fragment;

import android.view.View;

/** A tap on a deal row picks or drops it. */
final class ItemClickListener {
    private ItemClickListener() {
    }

    static View.OnClickListener create(HistoryBoughtFragment.DealAdapter adapter, HistoryBoughtFragment.SelectableItem item, HistoryBoughtFragment.DealViewHolder holder) {
        return view -> HistoryBoughtFragment.DealAdapter.onItemClick(adapter, item, holder, view);
    }
}
