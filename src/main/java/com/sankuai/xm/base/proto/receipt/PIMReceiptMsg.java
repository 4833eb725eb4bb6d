/*
 * Holds a message's uuid, sender and target ids, the message id, a cts value, a device type and a
 * channel, and serializes them with ProtoPacket's push methods. Setters fill the public fields,
 * and marshall writes them in a fixed order and returns the base class's output. No unmarshall is
 * defined, so this class only encodes.
 */
package com.sankuai.xm.base.proto.receipt;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PIMReceiptMsg extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(6111805606928189819L);
    }

    public String msgUuid;
    public long fromUid;
    public long toUid;
    public long msgId;
    public long cts;
    public byte deviceType;
    public short channel;

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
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

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    @Override
    public byte[] marshall() {
        // Layout: the uuid string, four 64-bit values (fromUid, toUid, msgId, cts), one byte for
        // the device type, then a short for the channel. It is the PIMReceiptGroupMsg layout
        // without toGuid, so a reader must know which of the two packets it has.
        pushString16(msgUuid);
        pushInt64(fromUid);
        pushInt64(toUid);
        pushInt64(msgId);
        pushInt64(cts);
        pushByte(deviceType);
        pushShort(channel);
        return super.marshall();
    }

    @Override
    public String toString() {
        return "PIMReceiptMsg{" +
                "msgUuid='" + msgUuid + '\'' +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                ", msgId=" + msgId +
                ", cts=" + cts +
                ", deviceType=" + deviceType +
                ", channel=" + channel +
                '}';
    }
}
