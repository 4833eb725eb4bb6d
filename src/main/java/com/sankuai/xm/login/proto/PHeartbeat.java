package com.sankuai.xm.login.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * The heartbeat: the client's PING carries its clock, the server's PONG its own, in ms.
 */
public class PHeartbeat extends ProtoPacket {
    public long stamp;

    public PHeartbeat() {
        setUri(SignalUri.PING);
    }

    public PHeartbeat(int uri, long stamp) {
        setUri(uri);
        this.stamp = stamp;
    }

    @Override
    public byte[] marshall() {
        pushInt64(stamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        stamp = popInt64();
    }
}
