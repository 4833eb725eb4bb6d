package com.sankuai.xm.login.ipspeed;

import static com.sankuai.xm.login.XmLoginInit.await;
import static org.junit.Assert.assertEquals;

import com.sankuai.xm.login.XmLoginInit;
import com.sankuai.xm.login.manager.lvs.Address;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IPSpeedProcessorTest {
    private final List<Socket> mSockets = new ArrayList<>();
    private ServerSocket mFast;
    private ServerSocket mSlow;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(IPSelector.KEY_ADDRESS);
        for (Socket socket : mSockets) {
            socket.close();
        }
        mFast.close();
        mSlow.close();
    }

    /**
     * The slow listener's accept queue is full, so the kernel drops the test's first SYN; it is
     * freed shortly after, and the resent SYN connects about a second later.
     */
    @Test
    public void fasterListenerComesFirst() throws Exception {
        XmLoginInit.appInit(RuntimeEnvironment.getApplication());
        InetAddress local = InetAddress.getByName("127.0.0.1");
        mFast = new ServerSocket(0, 50, local);
        mSlow = new ServerSocket(0, 1, local);
        while (true) {
            Socket filler = new Socket();
            mSockets.add(filler);
            try {
                filler.connect(new InetSocketAddress(local, mSlow.getLocalPort()), 200);
            } catch (SocketTimeoutException e) {
                break;
            }
        }
        Address fast = new Address("127.0.0.1", (short) mFast.getLocalPort());
        Address slow = new Address("127.0.0.1", (short) mSlow.getLocalPort());
        System.setProperty(IPSelector.KEY_ADDRESS, slow + "," + fast);
        IPSpeedProcessor.getInstance().init(EnvType.ENV_DEVELOP);

        IPSpeedProcessor.getInstance().configFlushSpeedTest();
        Thread.sleep(300);
        for (int queued = mSockets.size() - 1; queued > 0; queued--) {
            mSockets.add(mSlow.accept());
        }
        await(() -> IPSpeedProcessor.getInstance().getSpeedList().size() == 2, 12000);

        assertEquals(fast, IPSpeedProcessor.getInstance().getSpeedList().get(0));
        assertEquals(fast, IPSelector.getInstance().getAddressList().get(0));
    }
}
