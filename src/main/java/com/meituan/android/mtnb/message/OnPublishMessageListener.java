package com.meituan.android.mtnb.message;

/** Hands a published message to the subscribers of its action. */
public interface OnPublishMessageListener {
    void onPublishMessage(String action, Object info);
}
