/*
 * Deprecated facade that forwards login, connection, environment and app-state calls to the
 * ConnectionClient singleton, and cookie, device-data and nick calls to the AccountManager
 * singleton. It keeps no state of its own and fetches the singleton on every call, so all results
 * come from those two objects. Some methods first ask PatchProxy for a redirect, and when one
 * exists they return its dispatched result and skip the forward.
 */
package com.sankuai.xm.login;

import android.content.Context;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.manager.ConnectionManager;
import com.sankuai.xm.network.setting.EnvType;

@Deprecated
public class LoginSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder is loaded only when getInstance first reads LOGIN_SDK, so the instance is created
     * lazily; the JVM runs that class initialization once, so every caller gets the same object.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoginSDK LOGIN_SDK = new LoginSDK();

        public Holder() {
        }
    }

    static {
        Paladin.record(4127713856088756268L);
    }

    /**
     * The constructor is private, so the holder's instance is the only one.
     */
    private LoginSDK() {
    }

    public static LoginSDK getInstance() {
        return Holder.LOGIN_SDK;
    }

    /**
     * Passes the context, appId and environment straight to ConnectionClient.init; this method has
     * no patch guard.
     */
    public void init(Context context, short appId, EnvType envType) {
        ConnectionClient.getInstance().init(context, appId, envType);
    }

    public ConnectionClient getConnectionClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance methods pass this as the target and false as the static flag; a patch that
        // takes over returns its own object in place of ConnectionClient.getInstance().
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fa3093bed60237dcceddece135403c4", 6917529027641081856L)) {
            return (ConnectionClient) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fa3093bed60237dcceddece135403c4");
        }
        return ConnectionClient.getInstance();
    }

    public void setAppVersion(String appVersion) {
        ConnectionClient.getInstance().setAppVersion(appVersion);
    }

    public void setAppName(String appName) {
        ConnectionClient.getInstance().setAppName(appName);
    }

    public void setBuildVersion(String buildVersion) {
        ConnectionClient.getInstance().setBuildVersion(buildVersion);
    }

    public void setChid(String chid) {
        ConnectionClient.getInstance().setChid(chid);
    }

    public void setUseRunEnv(EnvType envType) {
        Object[] objArr = {envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e0761c9178cdc3532a0b0aca2c7d010", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e0761c9178cdc3532a0b0aca2c7d010");
        } else {
            // Writes through setEnvironment, and getUseTestEnv reads back through getEnvironment.
            ConnectionClient.getInstance().setEnvironment(envType);
        }
    }

    public EnvType getUseTestEnv() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dd965af9043b7afcabdd9a1df035bff", 6917529027641081856L)) {
            return (EnvType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dd965af9043b7afcabdd9a1df035bff");
        }
        return ConnectionClient.getInstance().getEnvironment();
    }

    public void setQuickDetectListener(ConnectionManager.QuickDetectListener quickDetectListener) {
        ConnectionClient.getInstance().setQuickDetectListener(quickDetectListener);
    }

    /**
     * Login with a numeric uid and a string. It maps to the connect(long, String) overload.
     */
    public void login(long uid, String token) {
        // The uid is boxed into a Long so it can travel in the Object array that PatchProxy
        // receives.
        Object[] objArr = {new Long(uid), token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0456dba96ebb95fb5b22a9ce61efffed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0456dba96ebb95fb5b22a9ce61efffed");
        } else {
            ConnectionClient.getInstance().connect(uid, token);
        }
    }

    public void login(String passport, String password) {
        Object[] objArr = {passport, password};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b853f89976b850431caa572ef960f7c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b853f89976b850431caa572ef960f7c");
        } else {
            // The passport and password pair selects ConnectionClient's connect(String, String)
            // overload.
            ConnectionClient.getInstance().connect(passport, password);
        }
    }

    public void loginForVisitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cf8e331e75dcebdc5554490174e79cf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cf8e331e75dcebdc5554490174e79cf");
        } else {
            // A visitor login uses the no-argument connect overload, so no credentials are passed.
            ConnectionClient.getInstance().connect();
        }
    }

    public boolean logoff() {
        // Returns ConnectionClient's own logoff result unchanged.
        return ConnectionClient.getInstance().logoff();
    }

    public void disconnect() {
        ConnectionClient.getInstance().disconnect();
    }

    public void release() {
        ConnectionClient.getInstance().release();
    }

    public void send(byte[] data) {
        ConnectionClient.getInstance().send(data);
    }

    public void setAppToken(String appToken) {
        Object[] objArr = {appToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5565eaae27a017bfbaadb23d56b94e92", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5565eaae27a017bfbaadb23d56b94e92");
        } else {
            // The value is stored on ConnectionClient as its push token.
            ConnectionClient.getInstance().setPushToken(appToken);
        }
    }

    /**
     * The adjustment is left entirely to ConnectionClient; no arithmetic happens here.
     */
    public long adjustByServerStamp(long stamp) {
        return ConnectionClient.getInstance().adjustByServerStamp(stamp);
    }

    public short getAppid() {
        return ConnectionClient.getInstance().getAppid();
    }

    public String getCookie() {
        // Cookie and device data come from AccountManager, not from the connection client.
        return AccountManager.getInstance().getCookie();
    }

    public String getCurrentDeviceData() {
        return AccountManager.getInstance().getCurrentDeviceData();
    }

    public void setMyNick(String nick) {
        Object[] objArr = {nick};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90af6f45db30be6885aae8975c61590d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90af6f45db30be6885aae8975c61590d");
        } else {
            // The nick goes to AccountManager.setNick, not to the connection client.
            AccountManager.getInstance().setNick(nick);
        }
    }

    public void notifyNetworkChange(int i) {
        // The int is boxed only for the patch dispatch; the default path calls notifyNetworkChange
        // with no argument, so the value is not forwarded.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b69dd3de616ce0f09b4ed49c45815290", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b69dd3de616ce0f09b4ed49c45815290");
        } else {
            ConnectionClient.getInstance().notifyNetworkChange();
        }
    }

    public void notifySystemTimeChange() {
        ConnectionClient.getInstance().notifySystemTimeChange();
    }

    public Context getContext() {
        return ConnectionClient.getInstance().getContext();
    }

    public int getStatus() {
        return ConnectionClient.getInstance().getStatus();
    }

    public void sendFastPing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ade21fc64478a3bd572cb33a3dbc9a57", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ade21fc64478a3bd572cb33a3dbc9a57");
        } else {
            // A fast ping is carried out as ConnectionClient.quickDetect.
            ConnectionClient.getInstance().quickDetect();
        }
    }

    public boolean testLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e5db3abacfdcce6959c5ca8f002fd39", 6917529027641081856L)) {
            // Patch results come back as Object, so a boolean result is cast to Boolean and then
            // unboxed.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e5db3abacfdcce6959c5ca8f002fd39")).booleanValue();
        }
        // Returns whatever checkAndConnect reports; this method only forwards the call.
        return ConnectionClient.getInstance().checkAndConnect();
    }

    public long getLastLoginStamp() {
        return ConnectionClient.getInstance().getLastLoginStamp();
    }

    public boolean isKickOff() {
        return ConnectionClient.getInstance().isKickOff();
    }

    public boolean isLogOut() {
        return ConnectionClient.getInstance().isLogOut();
    }

    public boolean isAuthFailed() {
        return ConnectionClient.getInstance().isAuthFailed();
    }

    public boolean isAuthed() {
        return ConnectionClient.getInstance().isAuthed();
    }

    public boolean isLogining() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3847b55c17d003b841248fa99e466705", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3847b55c17d003b841248fa99e466705")).booleanValue();
        }
        // The logging-in status is read from ConnectionClient.isConnecting.
        return ConnectionClient.getInstance().isConnecting();
    }

    public void openAppStateChangeCheck(boolean open) {
        // Only forwards the flag; the check itself lives in ConnectionClient.
        ConnectionClient.getInstance().openAppStateChangeCheck(open);
    }

    public void notifyAppStateChange(int state) {
        // State codes pass through unchanged; StateManager calls the same ConnectionClient method
        // with 0 on a switch to foreground and 1 on a switch to background.
        ConnectionClient.getInstance().notifyAppStateChanged(state);
    }

    public int setAllowConnectAtBackground(boolean allow) {
        // Returns ConnectionClient's int result unchanged.
        return ConnectionClient.getInstance().setAllowConnectAtBackground(allow);
    }
}
