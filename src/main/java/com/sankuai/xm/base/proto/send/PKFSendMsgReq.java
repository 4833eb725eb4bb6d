/*
 * Serializes and parses a message request from the fields inherited from PBaseSendMsgReq. marshall
 * pushes them in a fixed sequence before the base class produces the bytes, and unmarshall pops
 * them in the same sequence after the base class loads the bytes. Compared with PKFSendMsgKFReq,
 * it leaves out bid and pushType and writes retries before direction, so bytes written by one
 * class do not line up with the other's reader.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;

public class PKFSendMsgReq extends PBaseSendMsgReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(8816440771690634541L);
    }

    public byte[] marshall() {
        //数值类型一定要转好
        pushByte(deviceType);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(fromUid);
        pushInt64(toUid);
        pushShort(toAppId);
        pushInt(type);
        pushBytes(message);
        pushString16(fromName);
        pushInt64(cts);
        // retries and direction are both pushed as single bytes, so a reader that swapped them
        // would still parse without error but hold the two values exchanged.
        pushByte(retries);
        pushByte(direction);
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
        type = popInt();
        message = popBytes();
        fromName = popString16();
        cts = popInt64();
        retries = popByte();
        direction = popByte();
        extension = popString16();
        channel = popShort();
    }

    @Override
    public String toString() {
        return "PKFSendMsgReq{" +
                "deviceType=" + deviceType +
                ", msgUuid='" + msgUuid + '\'' +
                ", msgId=" + msgId +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                ", toAppId=" + toAppId +
                ", type=" + type +
                ", message=" + Arrays.toString(message) +
                ", cts=" + cts +
                ", fromName='" + fromName + '\'' +
                ", extension=" + extension +
                ", retries=" + retries +
                ", direction=" + direction +
                ", channel=" + channel +
                '}';
    }
}
