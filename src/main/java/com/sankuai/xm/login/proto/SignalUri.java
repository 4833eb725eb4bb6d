package com.sankuai.xm.login.proto;

/**
 * URIs of the login packets on the IM long connection (0x3006C and 0x3006D, closing other clients,
 * are PCloseOtherClients'). Requests are odd, answers the next even value.
 */
public final class SignalUri {
    public static final int LOGIN_BY_UID = 0x30001;
    /** The answer to LOGIN_BY_UID and LOGIN_BY_PASSPORT: PLoginByUidRes. */
    public static final int LOGIN_BY_UID_RES = 0x30002;
    public static final int LOGIN_BY_PASSPORT = 0x30003;
    public static final int LOGIN_VISITOR = 0x30005;
    /** PLoginVisitorRes. */
    public static final int LOGIN_VISITOR_RES = 0x30006;
    public static final int LOGOFF = 0x30007;
    public static final int PING = 0x30009;
    public static final int PONG = 0x3000A;
    /** Sent by the server when another device took over this account. */
    public static final int KICK_OFF = 0x3000C;
    /** PLoginReconnect: the server asks for a new connection after a delay. */
    public static final int LOGIN_RECONNECT = 0x3000E;

    /** Result codes of the login answers. */
    public static final int RES_SUCCESS = 0;
    public static final int RES_AUTH_FAILED = 1;

    private SignalUri() {
    }
}
