/*
 * Builds the click handler for the birthday step's next button: each click goes, with its view, to
 * CompleteBirthdayFragment.onNextClick for the given fragment.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

/** The next button sends the birthday. */
final class BirthdayNextClickListener {
    private BirthdayNextClickListener() {
    }

    static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return view -> CompleteBirthdayFragment.onNextClick(fragment, view);
    }
}
