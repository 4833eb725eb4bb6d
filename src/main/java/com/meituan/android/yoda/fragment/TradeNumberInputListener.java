/*
 * Adapts EventCallback<String> to the trade-number step: every text event is passed with its
 * string to MerchantTradeNumber.onInputTextChanged for the held fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

/** Each change of the trade-number input is recorded. */
final class TradeNumberInputListener implements EventCallback<String> {
    private final MerchantTradeNumber fragment;

    TradeNumberInputListener(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String text) {
        MerchantTradeNumber.onInputTextChanged(fragment, text);
    }
}
