package com.sankuai.xm.base.callback;

/**
 * Result of an asynchronous call: one of the two methods is called once.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
