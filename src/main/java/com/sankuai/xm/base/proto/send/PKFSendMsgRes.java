/*
 * Parses a send-message reply: after the base class takes the bytes, rescode, msgUuid, msgId, cts
 * and deviceType are popped in order, the same layout PKFSendMsgKFRes reads. There is no marshall,
 * and toString prints sessionSeqId, which this unmarshall does not set.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class PKFSendMsgRes extends PBaseSendMsgRes {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-8981870653014621555L);
    }

    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);
        rescode = popInt();
        msgUuid = popString16();
        msgId = popInt64();
        cts = popInt64();
        deviceType = popByte();
    }

    @Override
    public String toString() {
        return "PKFSendMsgRes{" +
                "msgUuid='" + msgUuid + '\'' +
                ", msgId=" + msgId +
                ", cts=" + cts +
                ", rescode=" + rescode +
                ", deviceType=" + deviceType +
                ", sessionSeqId=" + sessionSeqId +
                '}';
    }
}
