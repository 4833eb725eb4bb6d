package com.sankuai.xm.login.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * Ends the session of uid; the client closes the connection after it.
 */
public class PLogoff extends ProtoPacket {
    public long uid;

    @Override
    public byte[] marshall() {
        setUri(SignalUri.LOGOFF);
        pushInt64(uid);
        return super.marshall();
    }
}
