package com.sankuai.xm.extendwrapper;

/**
 * Contract for wrappers that load a delegate and return it.
 */
public abstract class IExtendWrapper<T> {
    public abstract void setTarget();

    public abstract T getTarget();
}
