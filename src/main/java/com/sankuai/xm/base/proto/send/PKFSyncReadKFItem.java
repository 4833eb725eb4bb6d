/*
 * Holds five values for one chat entry and converts them to and from bytes through ProtoPacket.
 * marshall pushes chatId, peerUid, peerAppId, sts and channel and then calls the base marshall.
 * unmarshall hands the bytes to the base class before popping the same five values in the same
 * order. The wire order differs from the field declaration order, with sts after peerAppId. It
 * matches PKFSyncReadItem exactly, so an item written by one class can be read by the other.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PKFSyncReadKFItem extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long chatId;               //会话id
    public long sts;
    public long peerUid;              //接收者或发送者uid
    public short peerAppId;
    public short channel;

    static {
        Paladin.record(8950104752531332537L);
    }

    /**
     * Values are recovered by position only, so this order must mirror unmarshall below and
     * PKFSyncReadItem.
     */
    public byte[] marshall() {
        pushInt64(chatId);
        pushInt64(peerUid);
        pushShort(peerAppId);
        pushInt64(sts);
        pushShort(channel);
        return super.marshall();
    }

    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        chatId = popInt64();
        peerUid = popInt64();
        peerAppId = popShort();
        sts = popInt64();
        channel = popShort();
    }

    /**
     * The printed label is PKFSyncReadItem, the same as the class in the syncread package, so log
     * lines from the two read alike.
     */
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

    public long getChatId() {
        return chatId;
    }

    /**
     * The setters for chatId, peerUid and sts first ask PatchProxy whether a replacement body
     * exists. If one does, the call is dispatched there and this code does not assign the field.
     * The peerAppId and channel setters assign directly.
     */
    public void setChatId(long chatId) {
        Object[] objArr = {new Long(chatId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56e57df159055d056c77eec1d9400ede", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56e57df159055d056c77eec1d9400ede");
            return;
        }
        this.chatId = chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        Object[] objArr = {new Long(peerUid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1c5fa41ded79fd965a02a5e9bb14653", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1c5fa41ded79fd965a02a5e9bb14653");
            return;
        }
        this.peerUid = peerUid;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        Object[] objArr = {new Long(sts)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90b48d4b8e0707f60d0c7e945cfa9f65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90b48d4b8e0707f60d0c7e945cfa9f65");
            return;
        }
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
}
