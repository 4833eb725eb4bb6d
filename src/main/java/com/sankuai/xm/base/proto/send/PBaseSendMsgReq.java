package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * The fields of a message sent over the long connection; each subclass codes them in its layout.
 */
public class PBaseSendMsgReq extends ProtoPacket {
    public byte deviceType;
    public String msgUuid;
    public long msgId;
    public long fromUid;
    public long toUid;
    public short toAppId;
    public long bid;
    public int type;
    public byte[] message;
    public String fromName;
    public long cts;
    public int pushType;
    public byte direction;
    public byte retries;
    public String extension;
    public short channel;
}
