/*
 * Stand-in for the IM sign-in (signal) server, which is not part of the app and is not rebuilt. It
 * listens on the first address of the setting "xm.login.address" (a system property, host:port; the
 * client reads the same setting), reads the login packets with the client's own framing
 * (NetLinkQueue.readPacket) and packet classes, and answers them: a login whose account is known and
 * whose token or password matches gets a session, any other is refused; a new session of an account
 * kicks off its earlier one; a visitor gets a fresh uid; pings get pongs with the server's clock;
 * a logoff ends the session. Other packets get no answer.
 */
package com.sankuai.xm.login.stub;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.login.net.NetLinkQueue;
import com.sankuai.xm.login.proto.PHeartbeat;
import com.sankuai.xm.login.proto.PKickOff;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.proto.SignalUri;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ImSignalServer implements Closeable {
    public static final long VISITOR_UID_BASE = 9_000_000_000L;

    private static class Account {
        final long uid;
        final String passport;
        final String secret;
        volatile String lastDeviceData = "";

        Account(long uid, String passport, String secret) {
            this.uid = uid;
            this.passport = passport;
            this.secret = secret;
        }
    }

    private static class Session {
        final Socket socket;
        volatile long uid;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(ProtoPacket packet) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(packet.marshall());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private final ServerSocket mServer;
    private final Map<Long, Account> mByUid = new ConcurrentHashMap<>();
    private final Map<String, Account> mByPassport = new ConcurrentHashMap<>();
    private final Map<Long, Session> mOnline = new ConcurrentHashMap<>();
    private final Set<Session> mSessions = ConcurrentHashMap.newKeySet();
    private final AtomicLong mNextVisitor = new AtomicLong(VISITOR_UID_BASE);

    public ImSignalServer(String host, int port) throws IOException {
        mServer = new ServerSocket();
        mServer.bind(new InetSocketAddress(host, port));
    }

    /**
     * Bound to the first address of the setting, or to a free port of 127.0.0.1 without one.
     */
    public static ImSignalServer fromSetting() throws IOException {
        String first = System.getProperty(IPSelector.KEY_ADDRESS, "127.0.0.1:0").split(",")[0].trim();
        int colon = first.lastIndexOf(':');
        return new ImSignalServer(first.substring(0, colon), Integer.parseInt(first.substring(colon + 1)));
    }

    /** host:port, as the setting takes it. */
    public String getAddress() {
        return mServer.getInetAddress().getHostAddress() + ":" + mServer.getLocalPort();
    }

    /** An account that logs in by uid and token, or by passport (may be null) and the same secret. */
    public void addAccount(long uid, String passport, String secret) {
        Account account = new Account(uid, passport, secret);
        mByUid.put(uid, account);
        if (passport != null) {
            mByPassport.put(passport, account);
        }
    }

    public boolean isOnline(long uid) {
        return mOnline.containsKey(uid);
    }

    public ImSignalServer start() {
        Thread thread = new Thread(() -> {
            while (!mServer.isClosed()) {
                try {
                    Session session = new Session(mServer.accept());
                    mSessions.add(session);
                    Thread reader = new Thread(() -> serve(session), "im-signal-session");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "im-signal-accept");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void serve(Session session) {
        try {
            InputStream in = session.socket.getInputStream();
            byte[] packet;
            while ((packet = NetLinkQueue.readPacket(in)) != null) {
                if (!handle(session, packet)) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent a broken packet
        } finally {
            mOnline.remove(session.uid, session);
            mSessions.remove(session);
            session.close();
        }
    }

    /** False when the session ends. */
    private boolean handle(Session session, byte[] packet) throws IOException {
        int uri = NetLinkQueue.getUri(packet);
        if (uri == SignalUri.LOGIN_BY_UID || uri == SignalUri.LOGIN_BY_PASSPORT) {
            PLoginByUid request = new PLoginByUid();
            request.unmarshall(packet);
            Account account = uri == SignalUri.LOGIN_BY_UID ? mByUid.get(request.uid) : mByPassport.get(request.passport);
            boolean ok = account != null && account.secret.equals(request.token);
            ProtoPacketV2 res = new ProtoPacketV2();
            res.setUri(SignalUri.LOGIN_BY_UID_RES);
            res.pushInt(ok ? SignalUri.RES_SUCCESS : SignalUri.RES_AUTH_FAILED);
            res.pushInt64(ok ? account.uid : 0);
            res.pushString16(ok ? UUID.randomUUID().toString() : "");
            res.pushString16(ok ? account.lastDeviceData : "");
            res.pushString16(ok ? UUID.randomUUID().toString() : "");
            res.pushMap(new HashMap<Short, Integer>());
            session.send(res);
            if (ok) {
                account.lastDeviceData = request.deviceData;
                session.uid = account.uid;
                Session earlier = mOnline.put(account.uid, session);
                if (earlier != null && earlier != session) {
                    PKickOff kickOff = new PKickOff();
                    kickOff.uid = account.uid;
                    kickOff.deviceData = request.deviceData;
                    earlier.send(kickOff);
                    earlier.close();
                }
            }
            return ok;
        } else if (uri == SignalUri.LOGIN_VISITOR) {
            session.uid = mNextVisitor.incrementAndGet();
            mOnline.put(session.uid, session);
            ProtoPacketV2 res = new ProtoPacketV2();
            res.setUri(SignalUri.LOGIN_VISITOR_RES);
            res.pushInt(SignalUri.RES_SUCCESS);
            res.pushInt64(session.uid);
            res.pushString16(UUID.randomUUID().toString());
            res.pushString16("");
            res.pushString16(UUID.randomUUID().toString());
            res.pushMap(new HashMap<Short, Integer>());
            session.send(res);
        } else if (uri == SignalUri.PING) {
            session.send(new PHeartbeat(SignalUri.PONG, System.currentTimeMillis()));
        } else if (uri == SignalUri.LOGOFF) {
            return false;
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        mServer.close();
        for (Session session : mSessions) {
            session.close();
        }
    }
}
