package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;

/**
 * A packet of the second protocol version: the header of ProtoPacket followed by a short that
 * holds VERSION, so that a reader can tell the two apart. The fields are coded as in ProtoPacket.
 */
public class ProtoPacketV2 extends ProtoPacket {
    public static final short VERSION = 2;
    public static final int HEADER_LENGTH = ProtoPacket.HEADER_LENGTH + 2;

    @Override
    protected int headerLength() {
        return HEADER_LENGTH;
    }

    @Override
    protected void writeHeader(ByteBuffer buffer, int totalLength) {
        super.writeHeader(buffer, totalLength);
        buffer.putShort(VERSION);
    }

    @Override
    protected void readHeader(ByteBuffer buffer) {
        super.readHeader(buffer);
        short version = buffer.getShort();
        if (version != VERSION) {
            throw new IllegalArgumentException("not a version 2 packet: " + version);
        }
    }
}
