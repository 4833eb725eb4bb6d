/*
 * Decodes a batch of mark-read records. After ProtoPacket receives the data, unmarshall pops the
 * uid, then the device type, then an array of byte arrays.
 */
package com.sankuai.xm.base.proto.mrakread;

import com.meituan.android.paladin.Paladin;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PIMMarkReads extends ProtoPacket {

    static {
        Paladin.record(-293173228973484973L);
    }

    public long uid;
    public byte deviceType;
    public byte[][] markReads;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte[][] getMarkReads() {
        return markReads;
    }

    public void setMarkReads(byte[][] markReads) {
        this.markReads = markReads;
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        deviceType = popByte();
        // Each entry is kept as raw bytes, and nothing in this class decodes it. An entry has to
        // be parsed separately before its fields can be used.
        markReads = popBytesArray();
    }
}
