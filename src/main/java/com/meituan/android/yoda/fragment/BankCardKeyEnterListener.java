/*
 * Relays the completion callback of the bank-card input to CompleteBankCardFragment's static
 * logKeyEnter, handing it the fragment this listener was built with, so the fragment itself does
 * the work.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.OnCompleteListener;

/** The enter key on the filled bank-card input. */
final class BankCardKeyEnterListener implements OnCompleteListener {
    private final CompleteBankCardFragment fragment;

    BankCardKeyEnterListener(CompleteBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        CompleteBankCardFragment.logKeyEnter(fragment);
    }
}
