package com.sankuai.meituan.mapsdk.mapcore.config;

/**
 * The envelope of a map server answer: a status (200 is success), a message, and the result.
 */
public class BaseBean<T> {
    public int status;
    public String msg;
    public T result;
}
