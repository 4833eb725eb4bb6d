/*
 * Carries the same five values as PKFSyncReadKFItem, with plain getters and setters, and uses the
 * identical wire layout. marshall pushes chatId, peerUid, peerAppId, sts and channel before
 * calling ProtoPacket's marshall. unmarshall lets the base class take the bytes before popping the
 * values back in that order.
 */
package com.sankuai.xm.base.proto.syncread;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PKFSyncReadItem extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long chatId;               //会话id

    public long sts;

    public long peerUid;              //接收者或发送者uid
    public short peerAppId;

    public short channel;

    static {
        Paladin.record(-932644532686068800L);
    }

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

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    /**
     * The order must mirror unmarshall below and PKFSyncReadKFItem, since values are read back by
     * position alone; moving sts ahead of peerAppId would misalign every value read after it.
     */
    public byte[] marshall() {
        pushInt64(chatId);
        pushInt64(peerUid);
        pushShort(peerAppId);
        pushInt64(sts);
        pushShort(channel);
        return super.marshall();
    }

    /**
     * super.unmarshall must run first so the pops below read from the bytes just supplied.
     */
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        chatId = popInt64();
        peerUid = popInt64();
        peerAppId = popShort();
        sts = popInt64();
        channel = popShort();
    }

    @Override
    public String toString() {
        return "PKFSyncReadItem{" +
                "chatId=" + chatId +
                ", sts=" + sts +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", channel=" + channel +
                '}';
    }
}
