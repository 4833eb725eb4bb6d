package com.sankuai.xm.login.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

/**
 * Login as a visitor, without an account; the server answers with PLoginVisitorRes, which holds
 * the visitor's uid and session id (xsid).
 */
public class PLoginVisitor extends ProtoPacketV2 {
    public short appId;
    public short deviceType;
    public short osType;
    public String deviceId = "";
    public String appVersion = "";
    public String deviceData = "";
    public String nick = "";

    @Override
    public byte[] marshall() {
        setUri(SignalUri.LOGIN_VISITOR);
        pushShort(appId);
        pushShort(deviceType);
        pushShort(osType);
        pushString16(deviceId);
        pushString16(appVersion);
        pushString16(deviceData);
        pushString16(nick);
        return super.marshall();
    }
}
