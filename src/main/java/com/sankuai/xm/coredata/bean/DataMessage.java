package com.sankuai.xm.coredata.bean;

import java.util.UUID;

/**
 * A data message: bytes sent to the server outside the chat, known by its uuid until the server
 * acknowledges it. cts is its send time, replaced by the server's time on acknowledgement.
 */
public class DataMessage {
    private final String mMsgUuid;
    private final byte[] mData;
    private long mCts;

    public DataMessage(byte[] data) {
        mMsgUuid = UUID.randomUUID().toString();
        mData = data;
        mCts = System.currentTimeMillis();
    }

    public String getMsgUuid() {
        return mMsgUuid;
    }

    public byte[] getData() {
        return mData;
    }

    public long getCts() {
        return mCts;
    }

    public void setCts(long cts) {
        mCts = cts;
    }
}
