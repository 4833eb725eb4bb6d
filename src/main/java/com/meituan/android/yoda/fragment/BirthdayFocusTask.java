package com.meituan.android.yoda.fragment;

/** Puts the focus and the keyboard on the birthday field. */
final class BirthdayFocusTask {
    private BirthdayFocusTask() {
    }

    static Runnable create(CompleteBirthdayFragment.InfoFocusListener listener) {
        return () -> CompleteBirthdayFragment.InfoFocusListener.focusEditText(listener);
    }
}
