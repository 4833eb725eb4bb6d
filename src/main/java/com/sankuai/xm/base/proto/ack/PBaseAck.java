package com.sankuai.xm.base.proto.ack;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * Acknowledges received messages: who acks (uid, deviceType) and the message ids.
 */
public class PBaseAck extends ProtoPacket {
    public byte deviceType;
    public long uid;
    public long[] msgIds;
}
