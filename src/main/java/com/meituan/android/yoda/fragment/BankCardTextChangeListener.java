/*
 * Passes each event of the bank-card input, with the text it carries, to
 * CompleteBankCardFragment's static recordInputBehavior together with the fragment given at
 * construction, so that fragment does the recording.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

/** Each change of the bank-card input is recorded. */
final class BankCardTextChangeListener implements EventCallback<String> {
    private final CompleteBankCardFragment fragment;

    BankCardTextChangeListener(CompleteBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String text) {
        CompleteBankCardFragment.recordInputBehavior(fragment, text);
    }
}
