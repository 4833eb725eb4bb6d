/*
 * Encodes an ack by pushing device type, uid and message ids, then letting PBaseAck produce the
 * bytes.
 */
package com.sankuai.xm.base.proto.ack;

import com.meituan.android.paladin.Paladin;

public class PKFAckMsgs extends PBaseAck {

    static {
        Paladin.record(-5935921764964121222L);
    }

    @Override
    public byte[] marshall() {
        pushByte(deviceType);
        pushInt64(uid);
        pushInt64Array(msgIds);
        return super.marshall();
    }
}
