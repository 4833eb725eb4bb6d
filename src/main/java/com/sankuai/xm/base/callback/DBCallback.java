/*
 * Adapts Callback so subclasses handle failure without receiving its code or message.
 */
package com.sankuai.xm.base.callback;

public abstract class DBCallback<T> implements Callback<T> {
    @Override
    public void onFailure(int code, String msg) {
        onFailure();
    }

    public abstract void onFailure();
}
