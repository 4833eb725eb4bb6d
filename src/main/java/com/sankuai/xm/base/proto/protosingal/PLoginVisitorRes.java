/*
 * Parses a response through ProtoPacketV2's pop methods: a result code, a user id, the xsid
 * string, two more strings and a map of short keys to int values.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

import java.util.HashMap;
import java.util.Map;

public class PLoginVisitorRes extends ProtoPacketV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(5154281158411038561L);
    }

    public int rescode;
    public String xsid;
    public long uid;
    public String lastDeviceData;
    public String alToken;
    public HashMap<Short, Integer> channelMap;

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        rescode = popInt();
        // uid is read before xsid even though xsid is declared first. The read order, not the
        // declaration order, is what has to match the bytes.
        uid = popInt64();
        xsid = popString16();
        lastDeviceData = popString16();
        alToken = popString16();
        Map<Short, Integer> channelMapTemp = popMap((short)0, 0);
        // A null map leaves channelMap unchanged, so it stays null on a fresh instance.
        if (channelMapTemp != null) {
            channelMap = (HashMap<Short, Integer>)channelMapTemp;
        }
    }

    @Override
    public String toString() {
        // Only rescode, xsid and uid are printed. lastDeviceData, alToken and channelMap are left
        // out.
        return "PLoginVisitorRes{" +
                "rescode=" + rescode +
                ", xsid='" + xsid + '\'' +
                ", uid=" + uid +
                '}';
    }
}
