package com.meituan.android.yoda.fragment;

/** Before another type is chosen, the birthday field lets go of the focus. */
final class BirthdayOtherTypeListener implements Runnable {
    private final CompleteBirthdayFragment fragment;

    BirthdayOtherTypeListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CompleteBirthdayFragment.clearEditFocus(fragment);
    }
}
