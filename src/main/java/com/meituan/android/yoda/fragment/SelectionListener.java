package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

import java.util.ArrayList;

/** The deals picked so far decide whether the purchase-history step can be sent. */
final class SelectionListener implements EventCallback<ArrayList<String>> {
    private final HistoryBoughtFragment fragment;

    SelectionListener(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(ArrayList<String> dealIds) {
        HistoryBoughtFragment.updateSelection(fragment, dealIds);
    }
}
