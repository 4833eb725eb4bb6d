package com.meituan.android.mtnb.message;

/** Ends a subscription; true when one was ended. */
public interface OnUnsubscribeMessageListener {
    boolean onUnsubscribeMessage(String subId, String action);
}
