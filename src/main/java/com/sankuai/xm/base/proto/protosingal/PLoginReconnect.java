/*
 * Decodes a packet holding an int result code and then a short delay, read in that order after the
 * base ProtoPacket unmarshall. No marshall is defined here. The two int constants below have the
 * same type as rescode.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PLoginReconnect extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        Paladin.record(941200121344323256L);
    }
    public int rescode;
    public short delay;

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        rescode = popInt();
        delay = popShort();
    }

    /**
     * DXLVS开始闪断重建，告知IM让它闪断
     */
    public static final int RES_RECONNECT_DXLVS = 35;

    /**
     * IM进行服务器降级
     */
    public static final int RES_SERVER_DOWNGRADE = 37;
}
