package com.meituan.android.yoda.interfaces;

/** One value handed on by a view: its text, or whether its input is complete. */
public interface EventCallback<T> {
    void onEvent(T event);
}
