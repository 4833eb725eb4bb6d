/*
 * Forwards success and failure results to a wrapped Callback, and drops them silently when that
 * target is null.
 */
package com.sankuai.xm.base.callback;

import com.meituan.android.paladin.Paladin;

public class NotNullCallback<T> implements Callback<T> {
    public Callback<T> mTarget;

    static {
        Paladin.record(4424827140724034834L);
    }

    public NotNullCallback(Callback<T> callback) {
        mTarget = callback;
    }

    @Override
    public void onSuccess(T result) {
        // Copying the field once means the null check and the call use the same target, even if
        // mTarget is reassigned in between.
        Callback<T> target = mTarget;
        if (target != null) {
            target.onSuccess(result);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Callback<T> target = mTarget;
        if (target != null) {
            target.onFailure(code, msg);
        }
    }
}
