/*
 * Adapts OnCompleteListener to the ID-card step: each onComplete call goes to
 * CompleteIDCardFragment.onKeyEnter with the fragment given at construction.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.OnCompleteListener;

/** The enter key on the filled ID-card input. */
final class IdCardClearListener implements OnCompleteListener {
    private final CompleteIDCardFragment fragment;

    IdCardClearListener(CompleteIDCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        CompleteIDCardFragment.onKeyEnter(fragment);
    }
}
