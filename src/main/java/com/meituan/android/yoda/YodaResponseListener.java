package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/** The outcome of a verification, given to the caller of {@link YodaConfirm#confirm}. */
public interface YodaResponseListener {
    /** Passed; responseCode is the server's proof to hand to the caller's own server. */
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
