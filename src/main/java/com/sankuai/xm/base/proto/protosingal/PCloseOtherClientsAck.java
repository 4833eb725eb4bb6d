/*
 * Sends and receives a packet whose only payload is a map of byte keys to short values, serialized
 * through ProtoPacket. marshall sets the URI and writes the whole map, and unmarshall reads it
 * back into res.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Map;

public class PCloseOtherClientsAck extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(3704819654972835346L);
    }

    public Map<Byte, Short> res;

    public Map<Byte, Short> getRes() {
        return res;
    }

    @Override
    public byte[] marshall() {
        setUri(0x3006D);
        pushMap(res);
        return super.marshall();
    }


    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        // The zero arguments are typed byte and short, matching the Map<Byte, Short> type of res.
        res = popMap((byte) 0, (short) 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PDisconnect={");
        // A null res prints only the label and the braces, with no res entry.
        if (res != null) {
            sb.append("res = ");
            sb.append(res.toString());
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * These codes are shorts, the same type as the map's values.
     */
    public static class ResDef {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final short RES_SUCCESS = 0;
        public static final short RES_OFFLINE = 1;
        public static final short RES_SERVER_ERROR = 2;
    }
}
