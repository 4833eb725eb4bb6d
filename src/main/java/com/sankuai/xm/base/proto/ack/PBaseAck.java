package com.sankuai.xm.base.proto.ack;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * Acknowledges received messages: who acks (uid, deviceType) and the message ids. A subclass
 * pushes them in that order when it marshalls.
 */
public class PBaseAck extends ProtoPacket {
    public byte deviceType;
    public long uid;
    public long[] msgIds;

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        deviceType = popByte();
        uid = popInt64();
        msgIds = new long[popInt()];
        for (int i = 0; i < msgIds.length; i++) {
            msgIds[i] = popInt64();
        }
    }
}
