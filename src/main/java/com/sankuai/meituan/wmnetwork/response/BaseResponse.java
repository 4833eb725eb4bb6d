package com.sankuai.meituan.wmnetwork.response;

/**
 * The envelope of every answer of the app's server: code 0 is success, another code comes with
 * its message in msg.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
