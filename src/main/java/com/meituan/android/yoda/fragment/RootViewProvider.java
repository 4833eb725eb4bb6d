package com.meituan.android.yoda.fragment;

/** Loads the purchase history when the step opens. */
final class RootViewProvider {
    private RootViewProvider() {
    }

    static Runnable create(HistoryBoughtFragment fragment) {
        return fragment::loadHistory;
    }
}
