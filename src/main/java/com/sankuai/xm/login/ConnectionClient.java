/*
 * Process-wide front of the IM connection: it keeps the app's identity strings and environment,
 * records the chosen login in the AccountManager singleton and hands connecting, sending and
 * status queries to its one ConnectionManager. Each connect overload writes the account first and
 * only then starts the manager, because the manager reads that shared account when it builds the
 * login packet. The app name, version, build and chid set here are read each time a login packet
 * and its device JSON are built, so values set later reach only later logins. Until init stores a
 * context, app-state changes update CoreStateManager only.
 */
package com.sankuai.xm.login;

import android.content.Context;

import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.hornconfig.HornSDK;
import com.sankuai.xm.log.MLogImpl;
import com.sankuai.xm.login.ipspeed.IPSpeedProcessor;
import com.sankuai.xm.login.manager.ConnectionManager;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;
import com.sankuai.xm.network.setting.EnvType;

/**
 * The IM connection of the process, behind LoginSDK: the app's identity and environment, and the
 * ConnectionManager that logs in. init sets up the SDK's log, remote config, HTTP engine and speed
 * test for the app id and environment.
 */
public class ConnectionClient {
    public static volatile ConnectionClient sInstance;

    /**
     * The one manager for the client's whole life; every connect, send and status call below goes
     * through it.
     */
    private final ConnectionManager mConnectionManager = new ConnectionManager();
    private volatile Context mContext;
    private volatile short mAppId;
    private volatile EnvType mEnvType = EnvType.ENV_RELEASE;
    private volatile String mAppVersion = "";
    private volatile String mAppName = "";
    private volatile String mBuildVersion = "";
    private volatile String mChid = "";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one is created.
     */
    public static ConnectionClient getInstance() {
        if (sInstance == null) {
            synchronized (ConnectionClient.class) {
                if (sInstance == null) {
                    sInstance = new ConnectionClient();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, short appId, EnvType envType) {
        // Keeps the application context rather than the one passed in, so this singleton holds no
        // Activity; a null context throws here before anything is set up.
        mContext = context.getApplicationContext();
        mAppId = appId;
        LifecycleService.getInstance().init(mContext);
        MLogImpl.getInstance().init(mContext);
        // Records the environment and passes it to IPSpeedProcessor; the speed test gets the same
        // envType again from its own init at the end.
        setEnvironment(envType);
        HornSDK.getInstance().init(appId, envType);
        HttpScheduler.getInstance().init(mContext);
        HttpScheduler.getInstance().configShark(true, appId, false);
        IPSpeedProcessor.getInstance().init(envType);
    }

    public Context getContext() {
        return mContext;
    }

    public short getAppid() {
        return mAppId;
    }

    /**
     * May be called again after init; this method tells only IPSpeedProcessor, and HornSDK and
     * HttpScheduler are not called here.
     */
    public void setEnvironment(EnvType envType) {
        mEnvType = envType;
        IPSpeedProcessor.getInstance().setEnvironment(envType);
    }

    public EnvType getEnvironment() {
        return mEnvType;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * A null becomes "", so the getter that feeds the login packet never returns null; the other
     * setters do the same.
     */
    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion == null ? "" : appVersion;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName == null ? "" : appName;
    }

    public String getBuildVersion() {
        return mBuildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        mBuildVersion = buildVersion == null ? "" : buildVersion;
    }

    public String getChid() {
        return mChid;
    }

    public void setChid(String chid) {
        mChid = chid == null ? "" : chid;
    }

    public void setQuickDetectListener(ConnectionManager.QuickDetectListener listener) {
        mConnectionManager.setQuickDetectListener(listener);
    }

    /** Login with a user id and its token. */
    public void connect(long uid, String token) {
        // The account has to be stored before connect, since ConnectionManager reads it from
        // AccountManager when the socket opens.
        AccountManager.getInstance().setUidLogin(uid, token);
        mConnectionManager.connect();
    }

    /** Login with a passport and its password. */
    public void connect(String passport, String password) {
        AccountManager.getInstance().setPassportLogin(passport, password);
        mConnectionManager.connect();
    }

    /** Login as a visitor. */
    public void connect() {
        AccountManager.getInstance().setVisitorLogin();
        mConnectionManager.connect();
    }

    public boolean logoff() {
        return mConnectionManager.logoff();
    }

    /**
     * Keeps the account, so quickDetect, a network change or the app coming to the foreground can
     * connect again through checkAndConnect.
     */
    public void disconnect() {
        mConnectionManager.disconnect();
    }

    /** Closes the connection and forgets the account. */
    public void release() {
        // Unlike logoff, nothing is sent to the server and no logout flag is set; clearing the
        // account makes the login type NONE, which alone stops checkAndConnect from connecting
        // again.
        mConnectionManager.disconnect();
        AccountManager.getInstance().clear();
    }

    public void send(byte[] data) {
        // The manager refuses unless logged in; the packet is then dropped and only logged, not
        // queued for later.
        if (!mConnectionManager.send(data)) {
            CoreLog.i("ConnectionClient::send not logged in, %d bytes dropped", data == null ? 0 : data.length);
        }
    }

    public void setPushToken(String pushToken) {
        AccountManager.getInstance().setPushToken(pushToken);
    }

    public long adjustByServerStamp(long stamp) {
        return mConnectionManager.adjustByServerStamp(stamp);
    }

    public void notifyNetworkChange() {
        mConnectionManager.notifyNetworkChange();
        // A network change also starts a speed test of the addresses for the new network.
        IPSpeedProcessor.getInstance().netSwitchSpeedTest();
    }

    public void notifySystemTimeChange() {
        mConnectionManager.notifySystemTimeChange();
    }

    public int getStatus() {
        return mConnectionManager.getStatus();
    }

    public void quickDetect() {
        mConnectionManager.quickDetect();
    }

    public boolean checkAndConnect() {
        return mConnectionManager.checkAndConnect();
    }

    public long getLastLoginStamp() {
        return mConnectionManager.getLastLoginStamp();
    }

    public boolean isKickOff() {
        return mConnectionManager.isKickOff();
    }

    public boolean isLogOut() {
        return mConnectionManager.isLogOut();
    }

    public boolean isAuthFailed() {
        return mConnectionManager.isAuthFailed();
    }

    public boolean isAuthed() {
        return getStatus() == ConnectionManager.STATUS_AUTHED;
    }

    public boolean isConnecting() {
        int status = getStatus();
        // Both the socket phase and the login phase count as connecting.
        return status == ConnectionManager.STATUS_CONNECTING || status == ConnectionManager.STATUS_AUTHING;
    }

    /**
     * Switches StateManager's following of the app's activities on or off.
     */
    public void openAppStateChangeCheck(boolean open) {
        // Before init the context may still be known to LifecycleService; with neither, the call
        // does nothing.
        Context context = mContext != null ? mContext : LifecycleService.getInstance().getContext();
        if (context != null) {
            StateManager.setAppStateAutoCheck(context, open);
        }
    }

    /**
     * 0 foreground, 1 background (as StateManager tells it): the SDK's state, the HTTP engine's
     * background mode and the connection follow it.
     */
    public void notifyAppStateChanged(int state) {
        // The state reaches CoreStateManager even before init; the HTTP engine and the connection
        // are told only once init has stored a context.
        CoreStateManager.setAppState(state);
        if (mContext == null) {
            return;
        }
        // Any state other than 0 counts as background here.
        HttpScheduler.getInstance().setBackgroundMode(state != 0);
        mConnectionManager.onAppStateChanged(state);
    }

    /**
     * Whether the connection may stay open in the background; 0 when set.
     */
    public int setAllowConnectAtBackground(boolean allow) {
        mConnectionManager.setAllowConnectAtBackground(allow);
        // The result is always 0.
        return 0;
    }
}
