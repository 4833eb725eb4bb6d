package com.meituan.android.yoda.fragment;

/** Fits the deal list to the room left on screen. */
final class ListResizeTask {
    private ListResizeTask() {
    }

    static Runnable create(HistoryBoughtFragment fragment) {
        return () -> HistoryBoughtFragment.resizeList(fragment);
    }
}
