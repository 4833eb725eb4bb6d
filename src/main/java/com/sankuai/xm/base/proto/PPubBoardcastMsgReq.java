/*
 * Holds a broadcast message packet decoded from bytes. unmarshall passes the buffer to
 * ProtoPacket, then pops twelve fields in a fixed order. toString renders those fields as text.
 * The getters and setters only read and write the public fields, so callers may also use the
 * fields directly.
 */
package com.sankuai.xm.base.proto;

import com.meituan.android.paladin.Paladin;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PPubBoardcastMsgReq extends ProtoPacket {
    static {
        Paladin.record(-4513965129537616784L);
    }

    public byte deviceType;
    public String msgUuid;
    public long msgId;
    public long fromUid;
    public short toAppId;
    public int type;
    public byte[] message;
    public long cts;
    public int pushType;
    public int delta;
    public String extension;
    /**
     * Starts at -1 for instances built in code. unmarshall always overwrites it with the last
     * value it pops.
     */
    public byte toDeviceTypes = -1;

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public byte getToDeviceTypes() {
        return toDeviceTypes;
    }

    public void setToDeviceTypes(byte toDeviceTypes) {
        this.toDeviceTypes = toDeviceTypes;
    }

    @Override
    public void unmarshall(byte[] bytes) {
        // The base class receives the bytes before any field is popped. Each following pop takes
        // the next value in sequence, so reordering these lines, or changing a pop's type, would
        // put values into the wrong fields.
        super.unmarshall(bytes);
        deviceType = popByte();
        msgUuid = popString16();
        msgId = popInt64();
        fromUid = popInt64();
        toAppId = popShort();
        type = popInt();
        message = popBytes();
        cts = popInt64();
        pushType = popInt();
        delta = popInt();
        extension = popString16();
        // Read last, after extension. A value that starts out as -1 is replaced by whatever the
        // data holds here.
        toDeviceTypes = popByte();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PPubBoardcastMsgReq{");
        sb.append("deviceType=").append(deviceType);
        sb.append(", msgUuid='").append(msgUuid).append('\'');
        sb.append(", msgId=").append(msgId);
        sb.append(", fromUid=").append(fromUid);
        sb.append(", toAppId=").append(toAppId);
        sb.append(", type=").append(type);
        // Arrays.toString prints each byte as a signed number, or "null" when no message is set.
        sb.append(", message=").append(Arrays.toString(message));
        sb.append(", cts=").append(cts);
        sb.append(", pushType=").append(pushType);
        sb.append(", delta=").append(delta);
        sb.append(", extension=").append(extension);
        sb.append(", toDeviceTypes=").append(toDeviceTypes);
        sb.append('}');
        return sb.toString();
    }
}
