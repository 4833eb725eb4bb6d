package com.meituan.android.yoda.fragment;

/** Puts the focus and the keyboard on the birthday field. */
final class BirthdayFocusTask {
    private BirthdayFocusTask() {
    }

    static Runnable create(CompleteBirthdayFragment$2 listener) {
        return () -> CompleteBirthdayFragment$2.focusEditText(listener);
    }
}
