package com.sankuai.xm.login.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

/**
 * Login with a user id and its token, or (uid 0) with a passport and its password. The server
 * answers with PLoginByUidRes. deviceData describes this device; the answer's lastDeviceData is the
 * one of the account's previous login.
 */
public class PLoginByUid extends ProtoPacketV2 {
    public long uid;
    public String passport = "";
    public String token = "";
    public short appId;
    public short deviceType;
    public short osType;
    public String deviceId = "";
    public String appVersion = "";
    public String deviceData = "";
    public String pushToken = "";

    @Override
    public byte[] marshall() {
        setUri(passport.isEmpty() ? SignalUri.LOGIN_BY_UID : SignalUri.LOGIN_BY_PASSPORT);
        pushInt64(uid);
        pushString16(passport);
        pushString16(token);
        pushShort(appId);
        pushShort(deviceType);
        pushShort(osType);
        pushString16(deviceId);
        pushString16(appVersion);
        pushString16(deviceData);
        pushString16(pushToken);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] body) {
        super.unmarshall(body);
        uid = popInt64();
        passport = popString16();
        token = popString16();
        appId = popShort();
        deviceType = popShort();
        osType = popShort();
        deviceId = popString16();
        appVersion = popString16();
        deviceData = popString16();
        pushToken = popString16();
    }
}
