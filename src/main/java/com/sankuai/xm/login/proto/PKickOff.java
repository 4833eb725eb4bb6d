package com.sankuai.xm.login.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * Sent by the server before it closes a session because the account logged in on another device,
 * described by deviceData.
 */
public class PKickOff extends ProtoPacket {
    public long uid;
    public String deviceData = "";

    @Override
    public byte[] marshall() {
        setUri(SignalUri.KICK_OFF);
        pushInt64(uid);
        pushString16(deviceData);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        deviceData = popString16();
    }
}
