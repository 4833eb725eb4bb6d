package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/** The answer to one request to the verification server, given on the main thread. */
public interface ResponseListener<T> {
    void onSuccess(String requestCode, @NonNull T result);

    void onError(String requestCode, @NonNull Error error);

    /** The request has just been sent. */
    default void onStart(String requestCode) {
    }
}
