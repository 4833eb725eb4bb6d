/*
 * Holds a message's uuid, its sender, two target ids, the message id, a cts value, a device type
 * and a channel, and serializes them with ProtoPacket's push methods. The fields are public and
 * have getters and setters. Callers fill them and then call marshall, which writes them in a fixed
 * order and returns the base class's bytes. Only encoding is defined here. The layout matches
 * PIMReceiptMsg, with toGuid added between fromUid and toUid.
 */
package com.sankuai.xm.base.proto.receipt;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PIMReceiptGroupMsg extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-4813380094334883574L);
    }

    public String msgUuid;
    public long fromUid;
    public long toGuid;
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

    public long getToGuid() {
        return toGuid;
    }

    public void setToGuid(long toGuid) {
        this.toGuid = toGuid;
    }

    public long getToUid() {
        return toUid;
    }

    /**
     * When PatchProxy reports support for this call, the call goes to accessDispatch and returns
     * early. In that case toUid is not assigned here. It is assigned only when isSupport returns
     * false.
     */
    public void setToUid(long toUid) {
        // hot-patch dispatch hook
        Object[] args = {Long.valueOf(toUid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5da75df6ab494a5aa4c0437eb0cac2ec",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5da75df6ab494a5aa4c0437eb0cac2ec");
            return;
        }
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
        // The push order is the byte layout: the uuid string, five 64-bit values, the device type
        // as one byte, then the channel as a short. A reader must pop them in this same order.
        pushString16(msgUuid);
        pushInt64(fromUid);
        pushInt64(toGuid);
        pushInt64(toUid);
        pushInt64(msgId);
        pushInt64(cts);
        pushByte(deviceType);
        pushShort(channel);
        return super.marshall();
    }

    @Override
    public String toString() {
        return "PIMReceiptGroupMsg{" +
                "msgUuid='" + msgUuid + '\'' +
                ", fromUid=" + fromUid +
                ", toGuid=" + toGuid +
                ", toUid=" + toUid +
                ", msgId=" + msgId +
                ", cts=" + cts +
                ", deviceType=" + deviceType +
                ", channel=" + channel +
                '}';
    }
}
