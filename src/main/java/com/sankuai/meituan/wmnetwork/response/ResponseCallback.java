package com.sankuai.meituan.wmnetwork.response;

import com.sankuai.wme.utils.ToastUtils;

/**
 * The result of WMNetwork.sendRequest, on the main thread.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T result);

    /** Shows the error's message. */
    public void onError(ErrorResponse<T> error) {
        ToastUtils.show(error.msg);
    }
}
