package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.YodaResponseListener;

/**
 * What a step asks of the page that hosts it. As a YodaResponseListener it takes the end of the
 * check (passed, cancelled, failed for good), reports it to the caller and closes.
 */
public interface HostCallback extends YodaResponseListener {
    /** The server asks for another step of this request. */
    void onNextStep(int type);

    /** "Choose other type": the next type the server offers for this request. */
    void switchType();

    boolean hasOtherType();

    /** The server hands the check on to another request code. */
    void redirect(String nextRequestCode);

    void setLoading(boolean loading);
}
