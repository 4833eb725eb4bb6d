package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * The server's answer to a sent message: result code, the message's uuid, id and server time.
 */
public class PBaseSendMsgRes extends ProtoPacket {
    public int rescode;
    public String msgUuid;
    public long msgId;
    public long cts;
    public byte deviceType;
    public long sessionSeqId;
}
