/*
 * Adapts EventCallback<String> to the ID-card step: every text event is passed with its string to
 * CompleteIDCardFragment.fillIdentity for the fragment given at construction.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

/** Each change of the ID-card input is recorded. */
final class IdCardTextChangeListener implements EventCallback<String> {
    private final CompleteIDCardFragment fragment;

    IdCardTextChangeListener(CompleteIDCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String text) {
        CompleteIDCardFragment.fillIdentity(fragment, text);
    }
}
