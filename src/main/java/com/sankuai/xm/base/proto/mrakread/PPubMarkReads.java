/*
 * Decodes a batch of mark-read records with the same layout as PIMMarkReads. After ProtoPacket
 * receives the data, unmarshall pops the uid, the device type, then an array of byte arrays.
 */
package com.sankuai.xm.base.proto.mrakread;

import com.meituan.android.paladin.Paladin;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPubMarkReads extends ProtoPacket {

    static {
        Paladin.record(-4249379495380937990L);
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
        // Entries stay as raw byte arrays, and this class does not decode them.
        markReads = popBytesArray();
    }
}
