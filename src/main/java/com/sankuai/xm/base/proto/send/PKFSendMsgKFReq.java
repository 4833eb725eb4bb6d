/*
 * Serializes and parses one outgoing message request whose fields are inherited from
 * PBaseSendMsgReq. marshall pushes each field in a fixed order and then lets the base class build
 * the byte array. unmarshall lets the base class load the bytes first and then pops the fields
 * back in that same order. Fields are recovered purely by position, so the two sequences must stay
 * identical. This layout differs from PKFSendMsgReq: it also carries bid and pushType, and it
 * writes direction before retries.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;

public class PKFSendMsgKFReq extends PBaseSendMsgReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-9105873361107368276L);
    }

    /**
     * Field order here is the wire contract: inserting or reordering a push shifts every later
     * field for any reader that uses unmarshall.
     */
    public byte[] marshall() {
        //数值类型一定要转好
        pushByte(deviceType);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(fromUid);
        pushInt64(toUid);
        pushShort(toAppId);
        pushInt64(bid);
        pushInt(type);
        pushBytes(message);
        pushString16(fromName);
        pushInt64(cts);
        pushInt(pushType);
        pushByte(direction);
        pushByte(retries);
        pushString16(extension);
        pushShort(channel);
        return super.marshall();
    }

    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);
        deviceType = popByte();
        msgUuid = popString16();
        msgId = popInt64();
        fromUid = popInt64();
        toUid = popInt64();
        toAppId = popShort();
        bid = popInt64();
        type = popInt();
        message = popBytes();
        fromName = popString16();
        cts = popInt64();
        pushType = popInt();
        direction = popByte();
        retries = popByte();
        extension = popString16();
        channel = popShort();
    }

    @Override
    public String toString() {
        // fromUid and toUid are printed as senderUid and receiverUid, and the printed order does
        // not follow the wire order.
        return "PKFSendMsgKFReq{" +
                "deviceType=" + deviceType +
                ", msgUuid='" + msgUuid + '\'' +
                ", msgId=" + msgId +
                ", senderUid=" + fromUid +
                ", receiverUid=" + toUid +
                ", toAppId=" + toAppId +
                ", bid=" + bid +
                ", type=" + type +
                ", message=" + Arrays.toString(message) +
                ", cts=" + cts +
                ", fromName='" + fromName + '\'' +
                ", pushType=" + pushType +
                ", direction=" + direction +
                ", extension=" + extension +
                ", retries=" + retries +
                ", channel=" + channel +
                '}';
    }
}
