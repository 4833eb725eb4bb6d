/*
 * Decodes a mark-read packet. unmarshall passes the data to ProtoPacket, then pops uid, device
 * type, chat id, peer uid, opt and channel into public fields, which the getters and setters
 * simply read and write.
 */
package com.sankuai.xm.base.proto.mrakread;

import com.meituan.android.paladin.Paladin;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPubMarkRead extends ProtoPacket {

    static {
        Paladin.record(8124488461855892556L);
    }

    public long uid;
    public byte deviceType;
    public long chatId;
    public long peerUid;
    public byte opt;
    public short channel;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public byte getOpt() {
        return opt;
    }

    public void setOpt(byte opt) {
        this.opt = opt;
    }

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

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    @Override
    public void unmarshall(byte[] data) {
        // The field order differs from PIMMarkRead. This packet has uid, device type and peer uid
        // but no chat type or chat app id, so the two layouts cannot share one parser. The pops
        // must stay in this sequence.
        super.unmarshall(data);
        uid = popInt64();
        deviceType = popByte();
        chatId = popInt64();
        peerUid = popInt64();
        opt = popByte();
        channel = popShort();
    }
}
