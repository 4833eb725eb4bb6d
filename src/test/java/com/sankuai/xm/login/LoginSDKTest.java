/*
 * Runs LoginSDK against ImSignalServer, an in-process signal server on a loopback port. It covers
 * login by uid, by passport and as visitor, a refused login, fast ping, kick-off by a second
 * login, reconnect after a server restart, and the background/foreground connection rule. Each
 * test gets fresh SDK state from XmLoginInit.appInit, a new server on a free port, and the
 * server's address through a system property. Work happens on SDK threads, so checks poll with
 * await.
 */
package com.sankuai.xm.login;

import static com.sankuai.xm.login.XmLoginInit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sankuai.xm.login.manager.ConnectionManager;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.stub.ImSignalServer;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LoginSDKTest {
    private ImSignalServer mServer;
    private final LoginSDK mSdk = LoginSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmLoginInit.appInit();
        // Port 0 lets the system choose a free port, which getAddress reports later.
        mServer = new ImSignalServer("127.0.0.1", 0).start();
        mServer.addAccount(1001L, "alice", "token-1001");
        // The IP selector reads this property, which points the SDK at the stub server.
        System.setProperty(IPSelector.KEY_ADDRESS, mServer.getAddress());
        mSdk.init(app, (short) 1, EnvType.ENV_DEVELOP);
        mSdk.setAppVersion("1.0");
    }

    @After
    public void tearDown() throws Exception {
        // The SDK is released before the server closes, and the property is cleared so it does not
        // leak into other tests.
        mSdk.release();
        mServer.close();
        System.clearProperty(IPSelector.KEY_ADDRESS);
    }

    @Test
    public void loginByUidThenLogoff() throws Exception {
        mSdk.login(1001L, "token-1001");
        // Polls for up to 5 s, since login completes on SDK threads.
        await(mSdk::isAuthed, 5000);
        assertTrue(mServer.isOnline(1001L));
        assertFalse(mSdk.getCookie().isEmpty());
        assertTrue(mSdk.getLastLoginStamp() > 0);

        // After logoff the client is disconnected at once, while the server's view has to be
        // awaited; testLogin then reports false.
        assertTrue(mSdk.logoff());
        assertTrue(mSdk.isLogOut());
        assertEquals(ConnectionManager.STATUS_DISCONNECTED, mSdk.getStatus());
        await(() -> !mServer.isOnline(1001L), 5000);
        assertFalse(mSdk.testLogin());
    }

    @Test
    public void loginByPassport() throws Exception {
        mSdk.login("alice", "token-1001");
        await(mSdk::isAuthed, 5000);
        // The uid comes from the server's account for passport alice.
        assertEquals(1001L, AccountManager.getInstance().getUid());
        assertTrue(mServer.isOnline(1001L));
    }

    @Test
    public void visitorLogin() throws Exception {
        mSdk.loginForVisitor();
        await(mSdk::isAuthed, 5000);
        long uid = AccountManager.getInstance().getUid();
        assertTrue(uid > ImSignalServer.VISITOR_UID_BASE);
        assertTrue(mServer.isOnline(uid));
        assertFalse(mSdk.getCookie().isEmpty());
    }

    @Test
    public void refusedLoginIsNotRetried() throws Exception {
        // A refused token ends in auth failure with no new attempt: the status stays disconnected
        // and the server never has the uid online.
        mSdk.login(1001L, "wrong token");
        await(mSdk::isAuthFailed, 5000);
        assertFalse(mSdk.isAuthed());
        assertEquals(ConnectionManager.STATUS_DISCONNECTED, mSdk.getStatus());
        assertFalse(mSdk.testLogin());
        assertFalse(mServer.isOnline(1001L));
    }

    @Test
    public void fastPingIsAnsweredAndALoginElsewhereKicksOff() throws Exception {
        mSdk.login(1001L, "token-1001");
        await(mSdk::isAuthed, 5000);
        AtomicBoolean alive = new AtomicBoolean();
        // The listener is told whether the fast ping got its answer, and alive turns true only on
        // a true report.
        mSdk.setQuickDetectListener(alive::set);
        mSdk.sendFastPing();
        await(alive::get, 5000);

        // A second connection logs in as the same uid from another device, and the server answers
        // by kicking the SDK's session. The socket stays open until the kick-off is seen.
        PLoginByUid other = new PLoginByUid();
        other.uid = 1001L;
        other.token = "token-1001";
        other.deviceData = "another phone";
        String[] address = mServer.getAddress().split(":");
        try (Socket socket = new Socket(address[0], Integer.parseInt(address[1]))) {
            socket.getOutputStream().write(other.marshall());
            await(mSdk::isKickOff, 5000);
        }
        assertEquals(ConnectionManager.STATUS_DISCONNECTED, mSdk.getStatus());
        assertFalse(mSdk.testLogin());
    }

    @Test
    public void droppedConnectionComesBack() throws Exception {
        mSdk.login(1001L, "token-1001");
        await(mSdk::isAuthed, 5000);
        // Host and port are kept so the server can be restarted on the same port.
        String[] address = mServer.getAddress().split(":");
        mServer.close();
        await(() -> !mSdk.isAuthed(), 5000);

        // The client keeps trying the port meanwhile and may hold it for a moment: bind again until free.
        ImSignalServer restarted = null;
        // Up to 100 tries, 100 ms apart, about ten seconds in all.
        for (int i = 0; restarted == null; i++) {
            try {
                restarted = new ImSignalServer(address[0], Integer.parseInt(address[1])).start();
            } catch (BindException e) {
                assertTrue(i < 100);
                Thread.sleep(100);
            }
        }
        mServer = restarted;
        mServer.addAccount(1001L, "alice", "token-1001");
        // A longer wait, because reconnection depends on the client's next retry after the port
        // reopens.
        await(mSdk::isAuthed, 15000);
        assertTrue(mServer.isOnline(1001L));
    }

    @Test
    public void backgroundClosesTheConnectionAndForegroundBringsItBack() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // With background connection off, stopping the only activity must close the connection.
        mSdk.setAllowConnectAtBackground(false);
        mSdk.login(1001L, "token-1001");
        await(mSdk::isAuthed, 5000);

        page.pause().stop();
        assertFalse(StateManager.isForeground());
        assertFalse(CoreStateManager.isForeground());
        assertEquals(ConnectionManager.STATUS_DISCONNECTED, mSdk.getStatus());
        await(() -> !mServer.isOnline(1001L), 5000);

        // Returning to the foreground reconnects without another login call.
        page.start();
        assertTrue(CoreStateManager.isForeground());
        await(mSdk::isAuthed, 5000);
        assertTrue(mServer.isOnline(1001L));
    }

    @Test
    public void backgroundIsSeenAgainAfterTheCheckWasOffWhileThePageStopped() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The check is off while the page stops and back on before it restarts. The restart must
        // still count as foreground, and the next stop as background.
        mSdk.openAppStateChangeCheck(false);
        page.pause().stop();
        mSdk.openAppStateChangeCheck(true);
        page.restart();
        assertTrue(StateManager.isForeground());
        page.stop();
        assertFalse(StateManager.isForeground());
    }
}
