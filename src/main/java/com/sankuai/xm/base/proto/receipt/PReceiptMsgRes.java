/*
 * Decodes a packet carrying a message uuid, a message id, a cts value, a device type and a sender
 * uid. Only unmarshall is defined. The setters let callers change fields after decoding or build
 * an instance by hand.
 */
package com.sankuai.xm.base.proto.receipt;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PReceiptMsgRes extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(8828503861090037493L);
    }

    public String msgUuid;
    public long msgId;
    public long cts;
    public byte deviceType;
    public long fromUid;

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        // This order differs from the two outgoing packets. fromUid comes last, after the single
        // deviceType byte, so it must not be moved to match them.
        msgUuid = popString16();
        msgId = popInt64();
        cts = popInt64();
        deviceType = popByte();
        fromUid = popInt64();
    }
}
