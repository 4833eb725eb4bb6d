package com.meituan.android.mtnb.message;

/** Subscribes the page's handler to an action. */
public interface OnSubscribeMessageListener {
    void onSubscribeMessage(String action, String handlerId);
}
