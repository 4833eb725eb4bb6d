package com.meituan.android.yoda.fragment;

import android.view.View;

/** The info dialog's right button closes it and loads the history again. */
final class RetryClickListener {
    private RetryClickListener() {
    }

    static View.OnClickListener create(HistoryBoughtFragment fragment) {
        return view -> HistoryBoughtFragment.onDialogRetryClick(fragment, view);
    }
}
