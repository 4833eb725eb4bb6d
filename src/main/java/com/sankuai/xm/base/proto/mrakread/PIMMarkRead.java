/*
 * Decodes a single mark-read packet. unmarshall passes the bytes to ProtoPacket, then pops chat
 * id, chat type, chat app id, opt and channel in that order. The values go into public fields that
 * the getters and setters read and write directly.
 */
package com.sankuai.xm.base.proto.mrakread;

import com.meituan.android.paladin.Paladin;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PIMMarkRead extends ProtoPacket {

    static {
        Paladin.record(-9047033112800782198L);
    }

    public long chatId;
    public byte chatType;
    public short chatAppId;
    public byte opt;
    public short channel;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public byte getChatType() {
        return chatType;
    }

    public void setChatType(byte chatType) {
        this.chatType = chatType;
    }

    public short getChatAppId() {
        return chatAppId;
    }

    public void setChatAppId(short chatAppId) {
        this.chatAppId = chatAppId;
    }

    public byte getOpt() {
        return opt;
    }

    public void setOpt(byte opt) {
        this.opt = opt;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    @Override
    public void unmarshall(byte[] data) {
        // The base call must come first. The pops must keep this order and these types, because
        // each one reads the next value from the same data.
        super.unmarshall(data);
        chatId = popInt64();
        chatType = popByte();
        chatAppId = popShort();
        opt = popByte();
        channel = popShort();
    }

}
