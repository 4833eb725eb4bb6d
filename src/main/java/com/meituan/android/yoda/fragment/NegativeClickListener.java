package com.meituan.android.yoda.fragment;

import android.view.View;

/** The info dialog's left button closes it. */
final class NegativeClickListener {
    private NegativeClickListener() {
    }

    static View.OnClickListener create(HistoryBoughtFragment fragment) {
        return view -> HistoryBoughtFragment.onDialogNegativeClick(fragment, view);
    }
}
