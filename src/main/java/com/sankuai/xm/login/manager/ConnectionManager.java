/*
 * Runs the connection as a state machine DISCONNECTED, CONNECTING, AUTHING, AUTHED under the
 * object's lock. NetLinkQueue calls back onConnected, onData, onDisconnected and onTimeout with a
 * link id, and any id other than mLinkId belongs to an old link and is ignored. Each round walks
 * IPSelector's address list in order: a failure while connecting moves to the next address, while
 * any other loss, or the end of the list, schedules checkAndConnect after a growing delay.
 * Heartbeats chain, each pong scheduling the next ping, and a sequence counter cancels pending
 * ones; listener calls and new rounds run outside the lock.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.base.proto.protosingal.PLoginByUidRes;
import com.sankuai.xm.base.proto.protosingal.PLoginReconnect;
import com.sankuai.xm.base.proto.protosingal.PLoginVisitorRes;
import com.sankuai.xm.extendwrapper.DataReportTrafficWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.login.ConnectionClient;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.CoreStateManager;
import com.sankuai.xm.login.ipspeed.IPSpeedProcessor;
import com.sankuai.xm.login.manager.lvs.Address;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.login.net.INetLinkHandler;
import com.sankuai.xm.login.net.NetLinkQueue;
import com.sankuai.xm.login.net.mempool.heap.TiHeapByteBuffer;
import com.sankuai.xm.login.proto.PHeartbeat;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.proto.PLoginVisitor;
import com.sankuai.xm.login.proto.PLogoff;
import com.sankuai.xm.login.proto.SignalUri;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM long connection: tries the addresses of IPSelector in turn, logs in with the account of
 * AccountManager, keeps the session alive with heartbeats, and after a drop connects again (not
 * after a logoff, a kick-off or a refused login).
 */
public class ConnectionManager implements INetLinkHandler {
    public interface QuickDetectListener {
        /** Whether the connection answered a ping within HEARTBEAT_TIMEOUT. */
        void onQuickDetect(boolean alive);
    }

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_AUTHING = 2;
    public static final int STATUS_AUTHED = 3;

    public static final long CONNECT_TIMEOUT = 10000;
    public static final long AUTH_TIMEOUT = 10000;
    public static final long HEARTBEAT_INTERVAL = 60000;
    public static final long HEARTBEAT_TIMEOUT = 10000;
    public static final long RECONNECT_DELAY = 3000;
    /**
     * Caps the backoff: the nth failure in a row waits RECONNECT_DELAY * n, at most 3000 * 10 =
     * 30000 ms.
     */
    public static final int MAX_RECONNECT_STEPS = 10;
    /** The queue thread of the connection's timers. */
    public static final int QUEUE_ID = 31;

    /**
     * Timer ids for NetLinkQueue.addTimeout, returned as connId in onTimeout, where only
     * TIMEOUT_PING is told apart.
     */
    private static final int TIMEOUT_CONNECT = 0;
    private static final int TIMEOUT_AUTH = 1;
    private static final int TIMEOUT_PING = 2;

    private final NetLinkQueue mQueue = new NetLinkQueue();
    private volatile QuickDetectListener mQuickDetectListener;

    private int mStatus = STATUS_DISCONNECTED;
    /**
     * Id of the current link, 0 when there is none; every callback is checked against it.
     */
    private int mLinkId;
    private List<Address> mAddresses = new ArrayList<>();
    /**
     * Index of the next address in mAddresses to try this round.
     */
    private int mNextAddress;
    /**
     * Failures in a row since the last successful login or connect(), driving the backoff delay.
     */
    private int mFailures;
    /**
     * Raised by each closeLink and each scheduled heartbeat; a pending heartbeat pings only if the
     * value has not changed since it was scheduled.
     */
    private int mHeartbeatSeq;
    /**
     * True while a quickDetect ping awaits its pong, so the outcome goes to the listener.
     */
    private boolean mQuickDetecting;
    /**
     * mKickOff, mLogOut and mAuthFailed each stop checkAndConnect; only connect() clears them.
     */
    private boolean mKickOff;
    private boolean mLogOut;
    private boolean mAuthFailed;
    private boolean mAllowBackground = true;
    private volatile long mLastLoginStamp;
    /**
     * Server time minus local time in ms from the last pong; 0 before any pong and after
     * notifySystemTimeChange.
     */
    private volatile long mServerTimeOffset;

    public void setQuickDetectListener(QuickDetectListener listener) {
        mQuickDetectListener = listener;
    }

    /**
     * Logs in afresh with AccountManager's account, dropping any connection there is.
     */
    public void connect() {
        // Clearing the stopping flags and the failure count lets an explicit connect go ahead
        // after a logoff, kick-off or refused login, with no backoff.
        synchronized (this) {
            mKickOff = false;
            mLogOut = false;
            mAuthFailed = false;
            mFailures = 0;
        }
        start();
    }

    private void start() {
        synchronized (this) {
            // Closing the current link first gives its late callbacks an old id, so they are
            // ignored.
            closeLink();
            // The list is taken once per round; an empty list goes straight to the reconnect
            // backoff.
            mAddresses = IPSelector.getInstance().getAddressList();
            mNextAddress = 0;
        }
        connectNext();
    }

    private void connectNext() {
        Address address = null;
        int linkId = 0;
        synchronized (this) {
            // Example: with 3 addresses the calls try indexes 0, 1 and 2; the fourth finds 3 ==
            // size and falls back to scheduleReconnect.
            if (mNextAddress < mAddresses.size()) {
                address = mAddresses.get(mNextAddress++);
                linkId = mQueue.create(true, this);
                // mLinkId is set before the socket call so the callbacks for this link are
                // accepted.
                mLinkId = linkId;
                mStatus = STATUS_CONNECTING;
                // If the socket does not connect in time, onTimeout finds the status CONNECTING
                // and tries the next address.
                mQueue.addTimeout(linkId, TIMEOUT_CONNECT, CONNECT_TIMEOUT);
            } else {
                mLinkId = 0;
                mStatus = STATUS_DISCONNECTED;
            }
        }
        CoreLog.i("ConnectionManager::connectNext %s", address);
        if (address == null) {
            scheduleReconnect();
        } else {
            // The socket call runs outside the lock.
            mQueue.connect(linkId, IPSelector.getConnectIp(address), address.getPort());
        }
    }

    @Override
    public void onConnected(int linkId, int socketErrorCode) {
        synchronized (this) {
            if (linkId != mLinkId) {
                return;
            }
            mStatus = STATUS_AUTHING;
            // If the server never answers, the timer fires with the status AUTHING, so linkLost
            // schedules a reconnect rather than trying the next address.
            mQueue.addTimeout(linkId, TIMEOUT_AUTH, AUTH_TIMEOUT);
            send(linkId, loginPacket());
        }
    }

    private byte[] loginPacket() {
        AccountManager account = AccountManager.getInstance();
        ConnectionClient client = ConnectionClient.getInstance();
        PlatformHelperWrapper platform = PlatformHelperWrapper.getInstance();
        // A visitor login has its own packet, which carries the nick; uid and passport logins
        // share PLoginByUid.
        if (account.getLoginType() == AccountManager.LOGIN_TYPE_VISITOR) {
            PLoginVisitor packet = new PLoginVisitor();
            packet.appId = client.getAppid();
            packet.deviceType = platform.getServerDeviceType();
            packet.osType = platform.getServerOSType();
            packet.deviceId = valueOf(platform.getDXDeviceId(false));
            packet.appVersion = client.getAppVersion();
            packet.deviceData = account.getCurrentDeviceData();
            packet.nick = account.getNick();
            return packet.marshall();
        }
        PLoginByUid packet = new PLoginByUid();
        packet.uid = account.getUid();
        packet.passport = account.getPassport();
        // A passport login puts the password in the token field; a uid login sends its token, with
        // passport "" because setUidLogin cleared it.
        packet.token = account.getLoginType() == AccountManager.LOGIN_TYPE_PASSPORT ? account.getPassword() : account.getToken();
        packet.appId = client.getAppid();
        packet.deviceType = platform.getServerDeviceType();
        packet.osType = platform.getServerOSType();
        packet.deviceId = valueOf(platform.getDXDeviceId(false));
        packet.appVersion = client.getAppVersion();
        packet.deviceData = account.getCurrentDeviceData();
        packet.pushToken = account.getPushToken();
        return packet.marshall();
    }

    private static String valueOf(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void onData(int linkId, TiHeapByteBuffer buffer) {
        // Every incoming packet is counted in the traffic statistics before its uri is read.
        byte[] packet = buffer.array();
        DataReportTrafficWrapper.getInstance().logLcTrafficStaticsEvent(0, packet.length);
        // A uri that matches no branch is dropped without effect.
        int uri = NetLinkQueue.getUri(packet);
        try {
            if (uri == SignalUri.LOGIN_BY_UID_RES) {
                PLoginByUidRes res = new PLoginByUidRes();
                res.unmarshall(packet);
                onLoginRes(linkId, res.resCode, res.uid, res.cookie);
            } else if (uri == SignalUri.LOGIN_VISITOR_RES) {
                PLoginVisitorRes res = new PLoginVisitorRes();
                res.unmarshall(packet);
                onLoginRes(linkId, res.rescode, res.uid, res.xsid);
            } else if (uri == SignalUri.PONG) {
                PHeartbeat pong = new PHeartbeat();
                pong.unmarshall(packet);
                onPong(linkId, pong.stamp);
            } else if (uri == SignalUri.KICK_OFF) {
                onKickOff(linkId);
            } else if (uri == SignalUri.LOGIN_RECONNECT) {
                PLoginReconnect reconnect = new PLoginReconnect();
                reconnect.unmarshall(packet);
                onReconnect(linkId, reconnect.rescode, reconnect.delay);
            }
        } catch (RuntimeException e) {
            // A packet that fails to unmarshall is logged and dropped; the connection stays as it
            // was.
            CoreLog.e(e, "ConnectionManager::onData bad packet uri 0x%x", uri);
        }
    }

    private void onLoginRes(int linkId, int resCode, long uid, String cookie) {
        synchronized (this) {
            // A reply on an old link or outside the login phase, a duplicate for instance, is
            // ignored.
            if (linkId != mLinkId || mStatus != STATUS_AUTHING) {
                return;
            }
            mQueue.removeTimeout(linkId);
            if (resCode == SignalUri.RES_SUCCESS) {
                mStatus = STATUS_AUTHED;
                // A successful login resets the backoff, so the next drop waits only
                // RECONNECT_DELAY.
                mFailures = 0;
                mLastLoginStamp = System.currentTimeMillis();
                // Stores the uid and cookie the server gave; for a visitor this is where the
                // account first gets a uid.
                AccountManager.getInstance().onLogin(uid, cookie);
                scheduleHeartbeat(linkId);
            } else {
                // A refused login sets mAuthFailed and closes without scheduling a reconnect, so
                // only connect() tries again.
                mAuthFailed = true;
                closeLink();
            }
        }
        CoreLog.i("ConnectionManager::onLoginRes res %d uid %d", resCode, uid);
        if (resCode == SignalUri.RES_SUCCESS) {
            // The speed test starts outside the lock, after the state is settled.
            IPSpeedProcessor.getInstance().loginSuccessSpeedTest();
        }
    }

    private synchronized void onKickOff(int linkId) {
        if (linkId == mLinkId) {
            // No reconnect is scheduled, and checkAndConnect refuses until connect() clears the
            // flag.
            mKickOff = true;
            closeLink();
        }
    }

    private void onReconnect(int linkId, int resCode, short delaySeconds) {
        synchronized (this) {
            if (linkId != mLinkId) {
                return;
            }
            CoreLog.i("ConnectionManager::onReconnect res %d delay %ds", resCode, delaySeconds);
            closeLink();
        }
        // Example: a delay of 5 waits 5000 ms; checkAndConnect still makes its checks then, so a
        // logoff in between cancels it.
        ThreadPoolWrapper.getInstance().runOnQueueThread(QUEUE_ID, this::checkAndConnect, delaySeconds * 1000L);
    }

    @Override
    public void onDisconnected(int linkId, int socketErrorCode, int internalErrorCode) {
        linkLost(linkId, false);
    }

    @Override
    public void onTimeout(int linkId, int connId) {
        // Closes the socket the timer belonged to even when the link is no longer current and
        // linkLost returns early.
        mQueue.close(linkId);
        linkLost(linkId, connId == TIMEOUT_PING);
    }

    private void linkLost(int linkId, boolean pingLost) {
        boolean tryNext;
        boolean quickDetecting;
        synchronized (this) {
            if (linkId != mLinkId) {
                return;
            }
            // Only a failure during the socket phase moves on to the next address; a lost login or
            // session goes to the backoff instead.
            tryNext = mStatus == STATUS_CONNECTING;
            // Only a lost ping while quick-detecting is reported to the listener.
            quickDetecting = mQuickDetecting && pingLost;
            closeLink();
        }
        if (quickDetecting && mQuickDetectListener != null) {
            mQuickDetectListener.onQuickDetect(false);
        }
        if (tryNext) {
            connectNext();
        } else {
            scheduleReconnect();
        }
    }

    /** Called with the lock held: closes the link and leaves the status DISCONNECTED. */
    private void closeLink() {
        if (mLinkId != 0) {
            mQueue.close(mLinkId);
            mLinkId = 0;
        }
        mStatus = STATUS_DISCONNECTED;
        mQuickDetecting = false;
        // Makes any heartbeat already scheduled for the closed link do nothing.
        mHeartbeatSeq++;
    }

    private void scheduleReconnect() {
        long delay;
        synchronized (this) {
            // Example: the first failure waits 3000 ms, the second 6000, and from the tenth on
            // 30000.
            mFailures = Math.min(mFailures + 1, MAX_RECONNECT_STEPS);
            delay = RECONNECT_DELAY * mFailures;
        }
        ThreadPoolWrapper.getInstance().runOnQueueThread(QUEUE_ID, this::checkAndConnect, delay);
    }

    /**
     * Connects again with the account there is, when there is no connection and nothing forbids
     * one: a logoff, a kick-off, a refused login, or the background when that is not allowed.
     */
    public boolean checkAndConnect() {
        synchronized (this) {
            if (mStatus != STATUS_DISCONNECTED || mLogOut || mKickOff || mAuthFailed
                    || AccountManager.getInstance().getLoginType() == AccountManager.LOGIN_TYPE_NONE
                    || !(mAllowBackground || CoreStateManager.isForeground())) {
                return false;
            }
        }
        start();
        return true;
    }

    private void scheduleHeartbeat(final int linkId) {
        // Each new heartbeat makes every earlier pending one a no-op.
        final int seq = ++mHeartbeatSeq;
        ThreadPoolWrapper.getInstance().runOnQueueThread(QUEUE_ID, () -> {
            synchronized (ConnectionManager.this) {
                if (seq == mHeartbeatSeq) {
                    ping(linkId);
                }
            }
        }, HEARTBEAT_INTERVAL);
    }

    /** Called with the lock held. */
    private void ping(int linkId) {
        if (linkId == mLinkId && mStatus == STATUS_AUTHED) {
            // Without a pong in HEARTBEAT_TIMEOUT, onTimeout with TIMEOUT_PING drops the link and
            // the backoff reconnects.
            mQueue.addTimeout(linkId, TIMEOUT_PING, HEARTBEAT_TIMEOUT);
            send(linkId, new PHeartbeat(SignalUri.PING, System.currentTimeMillis()).marshall());
        }
    }

    private void onPong(int linkId, long serverStamp) {
        boolean quickDetecting;
        synchronized (this) {
            if (linkId != mLinkId) {
                return;
            }
            mQueue.removeTimeout(linkId);
            mServerTimeOffset = serverStamp - System.currentTimeMillis();
            quickDetecting = mQuickDetecting;
            mQuickDetecting = false;
            // Each pong schedules the next ping HEARTBEAT_INTERVAL later, so heartbeats go on only
            // while pongs arrive.
            scheduleHeartbeat(linkId);
        }
        if (quickDetecting && mQuickDetectListener != null) {
            mQuickDetectListener.onQuickDetect(true);
        }
    }

    /**
     * Pings the server at once; the QuickDetectListener hears whether it answered.
     */
    public void quickDetect() {
        synchronized (this) {
            if (mStatus == STATUS_AUTHED) {
                mQuickDetecting = true;
                ping(mLinkId);
                return;
            }
        }
        // Not logged in: the listener hears false at once, then a connect is tried if allowed.
        if (mQuickDetectListener != null) {
            mQuickDetectListener.onQuickDetect(false);
        }
        checkAndConnect();
    }

    /**
     * Ends the session: tells the server when logged in, then closes the connection and forgets the
     * account. True when the server was told.
     */
    public boolean logoff() {
        boolean sent = false;
        synchronized (this) {
            if (mStatus == STATUS_AUTHED) {
                PLogoff packet = new PLogoff();
                packet.uid = AccountManager.getInstance().getUid();
                sent = send(mLinkId, packet.marshall());
            }
            // Set even when nothing was sent, so no reconnect follows.
            mLogOut = true;
            closeLink();
        }
        AccountManager.getInstance().clear();
        return sent;
    }

    /**
     * Closes the connection, keeping the account: checkAndConnect connects again.
     */
    public synchronized void disconnect() {
        closeLink();
    }

    /**
     * Sends a packet on the logged-in connection; false when there is none.
     */
    public boolean send(byte[] data) {
        synchronized (this) {
            // The status check and the send happen under one lock, so the link cannot close
            // between them.
            return mStatus == STATUS_AUTHED && send(mLinkId, data);
        }
    }

    private boolean send(int linkId, byte[] data) {
        boolean sent = mQueue.send(linkId, data);
        if (sent) {
            // Outgoing bytes are counted only when the queue accepted the packet.
            DataReportTrafficWrapper.getInstance().logLcTrafficStaticsEvent(data.length, 0);
        }
        return sent;
    }

    @Override
    public void onRequestOverLimit(int linkId, String remoteIP, byte[] data, int offset, int length) {
        CoreLog.i("ConnectionManager::onRequestOverLimit %s %d bytes not sent", remoteIP, length);
    }

    /**
     * 0 foreground, 1 background: in the background the connection closes unless allowed there; in
     * the foreground it comes back.
     */
    public void onAppStateChanged(int state) {
        if (state == 0) {
            checkAndConnect();
            return;
        }
        synchronized (this) {
            // Only closes; onAppStateChanged(0) brings the connection back through
            // checkAndConnect.
            if (!mAllowBackground && mStatus != STATUS_DISCONNECTED) {
                closeLink();
            }
        }
    }

    public synchronized void setAllowConnectAtBackground(boolean allow) {
        mAllowBackground = allow;
    }

    /**
     * On a new network a live session is checked with a ping, a lost one connects again.
     */
    public void notifyNetworkChange() {
        synchronized (this) {
            if (mStatus == STATUS_AUTHED) {
                // If the link died with the network switch, the ping timeout drops it and the
                // backoff connects again.
                ping(mLinkId);
                return;
            }
        }
        checkAndConnect();
    }

    /**
     * The clock changed: the next pong measures the server's offset again.
     */
    public void notifySystemTimeChange() {
        synchronized (this) {
            mServerTimeOffset = 0;
            // ping sends only when logged in; otherwise the offset stays 0 until a later pong.
            ping(mLinkId);
        }
    }

    /** A local time in ms as the server's clock tells it. */
    public long adjustByServerStamp(long localStamp) {
        // Example: an offset of +2000 ms, the server being ahead, turns 1000 into 3000.
        return localStamp + mServerTimeOffset;
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    public long getLastLoginStamp() {
        return mLastLoginStamp;
    }

    public synchronized boolean isKickOff() {
        return mKickOff;
    }

    public synchronized boolean isLogOut() {
        return mLogOut;
    }

    public synchronized boolean isAuthFailed() {
        return mAuthFailed;
    }
}
