package com.meituan.android.yoda.fragment;

import android.view.View;

/** The clear button empties the birthday field. */
final class BirthdayClearClickListener {
    private BirthdayClearClickListener() {
    }

    static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return view -> CompleteBirthdayFragment.clearInput(fragment, view);
    }
}
