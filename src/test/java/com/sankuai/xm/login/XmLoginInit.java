/*
 * Puts the login stack back to a first-launch state before each test. The live connection is
 * released, the listed singleton fields are cleared so their next getInstance builds anew,
 * counters and app state go back to zero, and AppShellManager init runs again. await is the tests'
 * polling helper.
 */
package com.sankuai.xm.login;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.IMCore;
import com.sankuai.xm.XmInit;
import com.sankuai.xm.extendwrapper.DataReportCatWrapper;
import com.sankuai.xm.extendwrapper.DataReportMagicWrapper;
import com.sankuai.xm.extendwrapper.DataReportTrafficWrapper;
import com.sankuai.xm.log.MLogImpl;
import com.sankuai.xm.login.ipspeed.IPSpeedConfig;
import com.sankuai.xm.login.ipspeed.IPSpeedProcessor;
import com.sankuai.xm.login.manager.lvs.IPSelector;
import com.sankuai.xm.login.net.IPSpeedSocketQueue;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.analyse.HttpErrorAnalyse;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;

import java.util.concurrent.Callable;

/**
 * The IM SDK as the app's init joins it ({@link AppShellManager}), on a fresh process: the
 * singletons of earlier tests are dropped first.
 */
public final class XmLoginInit {
    private XmLoginInit() {
    }

    public static void appInit() {
        // Released first, while the field still points at the old client.
        if (ConnectionClient.sInstance != null) {
            ConnectionClient.sInstance.release();
        }
        XmInit.freshProcess();
        ConnectionClient.sInstance = null;
        AccountManager.sInstance = null;
        IMCore.sInstance = null;
        IPSelector.sInstance = null;
        IPSpeedProcessor.sInstance = null;
        IPSpeedConfig.sInstance = null;
        IPSpeedSocketQueue.sInstance = null;
        HttpScheduler.sInstance = null;
        MLogImpl.sInstance = null;
        TrafficStatisticsContext.sInstance = null;
        DataReportCatWrapper.sInstance = null;
        DataReportMagicWrapper.sInstance = null;
        DataReportTrafficWrapper.sInstance = null;
        // HttpErrorAnalyse keeps its instance but is stopped and emptied.
        HttpErrorAnalyse.getInstance().isStart = false;
        HttpErrorAnalyse.getInstance().clear();
        // The activity count and both app states go back to zero, as before any activity started.
        StateManager.instance.mActivityCount = 0;
        StateManager.setAppState(0);
        CoreStateManager.setAppState(0);

        // Init runs last, after every reset, so it builds on cleared state.
        AppShellManager.getInstance().init();
    }

    public static void await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Polls every 10 ms. The deadline is checked only after a false result, so a condition
        // that turns true late still passes. An exception from the condition goes straight to the
        // caller.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
