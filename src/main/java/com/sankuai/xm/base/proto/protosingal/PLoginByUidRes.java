/*
 * Parses a login response through ProtoPacketV2's pop methods: a result code, a user id, three
 * strings and a map of short keys to int values. Only decoding is defined here. Fields start at
 * zero or null and are filled by unmarshall.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

import java.util.HashMap;
import java.util.Map;

public class PLoginByUidRes extends ProtoPacketV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        Paladin.record(4989977761389641782L);
    }
    public int resCode = 0;
    public long uid = 0;
    public String cookie = null;
    public String lastDeviceData = null;
    public String alToken = null;
    public HashMap<Short, Integer>  channelMap = null;

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        // The reads must follow the sender's field order exactly, since each pop takes the next
        // value in turn. A missed or extra pop would shift every field after it.
        resCode = popInt();
        uid = popInt64();
        cookie = popString16();
        lastDeviceData = popString16();
        alToken = popString16();
        Map<Short, Integer> channelMapTemp = popMap((short)0, 0);
        // When popMap returns null, channelMap keeps what it held before, which is null on a fresh
        // instance.
        if (channelMapTemp != null) {
            channelMap = (HashMap<Short, Integer>)channelMapTemp;
        }
    }

    @Override
    public String toString() {
        // channelMap is not printed.
        return "PLoginByUidRes{" +
                "resCode=" + resCode +
                ", uid=" + uid +
                ", cookie='" + cookie + '\'' +
                ", lastDeviceData='" + lastDeviceData + '\'' +
                ", alToken='" + alToken + '\'' +
                '}';
    }
}
