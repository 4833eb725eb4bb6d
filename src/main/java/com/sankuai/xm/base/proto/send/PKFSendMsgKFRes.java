/*
 * Parses a send-message reply: the base class takes the raw bytes, then rescode, msgUuid, msgId,
 * cts and deviceType are popped in that order. There is no marshall, so this type is only read,
 * and toString prints sessionSeqId without this unmarshall setting it.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class PKFSendMsgKFRes extends PBaseSendMsgRes {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(815872016868329642L);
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
        return "PKFSendMsgKFRes{" +
                "msgUuid='" + msgUuid + '\'' +
                ", msgId=" + msgId +
                ", cts=" + cts +
                ", rescode=" + rescode +
                ", deviceType=" + deviceType +
                ", sessionSeqId=" + sessionSeqId +
                '}';
    }
}
