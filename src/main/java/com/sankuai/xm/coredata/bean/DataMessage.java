package com.sankuai.xm.coredata.bean;

import java.util.UUID;

/**
 * A data message sent to the server outside the chat, known by its uuid until the server
 * acknowledges it. cts is its send time, replaced by the server's time on acknowledgement.
 */
public class DataMessage {
    private final String mMsgUuid;
    private long mCts;

    public DataMessage() {
        mMsgUuid = UUID.randomUUID().toString();
        mCts = System.currentTimeMillis();
    }

    public String getMsgUuid() {
        return mMsgUuid;
    }

    public long getCts() {
        return mCts;
    }

    public void setCts(long cts) {
        mCts = cts;
    }
}
