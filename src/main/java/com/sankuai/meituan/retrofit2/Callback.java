package com.sankuai.meituan.retrofit2;

/**
 * The result of an enqueued call: a response of any status, or the failure that stopped it.
 */
public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
