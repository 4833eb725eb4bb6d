/*
 * Builds and parses a packet carrying a user id, a device type and a close-devices value, using
 * ProtoPacket's push/pop serialization. The fields are public and also have setters, so callers
 * fill them before calling marshall, while unmarshall fills them from received bytes.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PCloseOtherClients extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(7673981859712233614L);
    }

    public long uid;
    public short deviceType;
    public short closeDevices;


    @Override
    public byte[] marshall() {
        // The URI is set before any push. uid is written as 64 bits, then the two shorts, in the
        // same order unmarshall pops them, so reordering either side would swap deviceType and
        // closeDevices.
        setUri(0x3006C);
        pushInt64(uid);
        pushShort(deviceType);
        pushShort(closeDevices);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        uid = popInt64();
        deviceType = popShort();
        closeDevices = popShort();
    }

    @Override
    public String toString() {
        return "PDisconnect={uid=" + this.uid + ", deviceType=" + this.deviceType + ", closeDevices=" + this.closeDevices + "}";
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public short getCloseDevices() {
        return closeDevices;
    }

    public void setCloseDevices(short closeDevices) {
        this.closeDevices = closeDevices;
    }
}
