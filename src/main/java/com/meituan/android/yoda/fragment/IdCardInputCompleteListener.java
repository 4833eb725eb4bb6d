/*
 * Adapts EventCallback<Boolean> to the ID-card step: each event's flag is passed unchanged, boxed
 * as it arrived, to CompleteIDCardFragment.onInputComplete with the held fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.EventCallback;

/** A filled ID-card input is sent. */
final class IdCardInputCompleteListener implements EventCallback<Boolean> {
    private final CompleteIDCardFragment fragment;

    IdCardInputCompleteListener(CompleteIDCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Boolean complete) {
        CompleteIDCardFragment.onInputComplete(fragment, complete);
    }
}
