/*
 * Measures two loopback addresses through IPSpeedProcessor, then checks that the faster one is
 * moved to the front of both the speed list and IPSelector's address list.
 */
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

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class IPSpeedProcessorTest {
    private ServerSocket mFast;
    private Socket mSlow;

    @After
    public void tearDown() throws Exception {
        // Cleared so the address list does not carry into other tests.
        System.clearProperty(IPSelector.KEY_ADDRESS);
        mFast.close();
        mSlow.close();
    }

    /**
     * The slow address is a port held without a listener: its connect is refused at once, and the
     * speed test counts a failed address at its 10 s cap.
     */
    @Test
    public void fasterAddressComesFirst() throws Exception {
        XmLoginInit.appInit();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // A listening socket on a free loopback port, so connects to it succeed.
        mFast = new ServerSocket(0, 50, local);
        mSlow = new Socket();
        // Bound without listening, so the port stays taken but refuses connections.
        mSlow.bind(new InetSocketAddress(local, 0));
        Address fast = new Address("127.0.0.1", (short) mFast.getLocalPort());
        Address slow = new Address("127.0.0.1", (short) mSlow.getLocalPort());
        // The slow address is listed first, so a fast-first result shows the list was reordered.
        System.setProperty(IPSelector.KEY_ADDRESS, slow + "," + fast);
        IPSpeedProcessor.getInstance().init(EnvType.ENV_DEVELOP);

        IPSpeedProcessor.getInstance().configFlushSpeedTest();
        // Waits until both addresses have a measurement.
        await(() -> IPSpeedProcessor.getInstance().getSpeedList().size() == 2, 5000);

        assertEquals(fast, IPSpeedProcessor.getInstance().getSpeedList().get(0));
        assertEquals(fast, IPSelector.getInstance().getAddressList().get(0));
    }
}
