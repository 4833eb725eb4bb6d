package com.meituan.android.yoda.fragment;

/** Before another type is chosen, the trade-number keyboard goes. */
final class ChooseOtherTypeListener implements Runnable {
    private final MerchantTradeNumber fragment;

    ChooseOtherTypeListener(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MerchantTradeNumber.hideInputKeyboard(fragment);
    }
}
