package com.sankuai.xm.login.manager;

/**
 * Events of the IM connection, called on its threads; each does nothing unless overridden.
 */
public class BaseConnectionListener {
    /** One of ConnectionManager's STATUS_ values. */
    public void onStatusChanged(int status) {
    }

    /** The answer to a login: resCode 0 (SignalUri.RES_SUCCESS) with the account's uid, or a failure. */
    public void onAuth(int resCode, long uid) {
    }

    /** The server closed the session because the account logged in on the device deviceData. */
    public void onKickOff(String deviceData) {
    }

    /** A packet that is not the login layer's own, header included. */
    public void onData(int uri, byte[] packet) {
    }
}
