/*
 * Adapts EventCallback<Boolean> to the trade-number step: each event's flag is passed unchanged to
 * MerchantTradeNumber.onInputComplete with the fragment given at construction.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

/** A filled trade-number input. */
final class TradeNumberCompleteListener implements EventCallback<Boolean> {
    private final MerchantTradeNumber fragment;

    TradeNumberCompleteListener(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Boolean complete) {
        MerchantTradeNumber.onInputComplete(fragment, complete);
    }
}
