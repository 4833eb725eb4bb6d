package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One request to a service method. It runs once, either now (execute) or in the background
 * (enqueue, whose callback runs on that background thread); clone() gives a fresh one.
 */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    Request request();

    Call<T> clone();
}
