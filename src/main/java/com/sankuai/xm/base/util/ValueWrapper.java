package com.sankuai.xm.base.util;

/**
 * A value that a callee can change for its caller, e.g. a flag that says a call was handled.
 */
public class ValueWrapper<T> {
    private volatile T mValue;

    public ValueWrapper(T value) {
        mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }
}
