/*
 * Checks the extendwrapper wrappers on both sides of SDK init. Before init they return fallback
 * values and queue tasks that do not run; after AppShellManager and HornSDK init they reach the
 * thread pool, the preference store, the platform helper and Horn config. Two tests swap a
 * wrapper's static sTarget for a fake, to see what the wrapper hands on and what happens when its
 * target throws.
 */
package com.sankuai.xm.extendwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.XmInit;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.extend.IBaseLog;
import com.sankuai.xm.hornconfig.HornConst;
import com.sankuai.xm.hornconfig.HornSDK;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExtendWrapperTest {
    private Application mApp;

    @Before
    public void setUp() {
        // Runs before each test so none starts from an earlier test's init; the first test depends
        // on that.
        XmInit.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void beforeInitEachWrapperFallsBack() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // Before init the task does not run within 200 ms, and no exception reaches the caller
        // either.
        ThreadPoolWrapper.getInstance().runOnQueueThread(32, ran::countDown);
        assertFalse(ran.await(200, TimeUnit.MILLISECONDS));
        // The fallbacks differ: getInt returns the caller's default 7, while getString ignores its
        // default "d" and returns an empty string.
        assertEquals(7, ConfigFileWrapper.getInstance().getInt("k", 7));
        assertEquals("", ConfigFileWrapper.getInstance().getString("k", "d"));
        assertEquals("", PlatformHelperWrapper.getInstance().getPackageName());
        assertEquals(0, PlatformHelperWrapper.getInstance().detectNetwork());
        assertEquals("", MatrixConfigWrapper.getInstance().getConfigStringValue("k"));
    }

    @Test
    public void afterInitEachWrapperReachesItsTarget() throws Exception {
        // Order matters: the Horn file is published before HornSDK init, so the config read at the
        // end already sees http_engine "1".
        AppShellManager.getInstance().init();
        Horn.publish(HornConst.HORN_FILE_ANDROID, "{\"http_engine\":\"1\"}");
        HornSDK.getInstance().init((short) 1, EnvType.ENV_DEVELOP);

        // A one-element array lets the lambda hand the worker thread's name back to the test
        // thread; the latch orders the write before the read.
        final String[] thread = new String[1];
        final CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolWrapper.getInstance().runOnQueueThread(32, () -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0].startsWith("xm-queue-32-"));

        // A value put through the wrapper reads back both through it and straight from
        // ElephantSharedPreference, so the two share one store.
        ConfigFileWrapper.getInstance().put("k", 5);
        assertEquals(5, ConfigFileWrapper.getInstance().getInt("k", 7));
        assertEquals(5, ElephantSharedPreference.getInstance().getInt("k", 0));

        assertEquals(mApp.getPackageName(), PlatformHelperWrapper.getInstance().getPackageName());
        assertNotEquals(0, PlatformHelperWrapper.getInstance().detectNetwork());
        assertEquals("1", MatrixConfigWrapper.getInstance().getConfigStringValue(HornConst.KEY_HTTP_ENGINE));
    }

    @Test
    public void httpWrapperHandsOnItsIntAsTheDelay() {
        final List<Request> posted = new ArrayList<>();
        // The wrapper is created before sTarget is replaced, so the fake is what the later call
        // reaches.
        HttpSchedulerWrapper.getInstance();
        HttpSchedulerWrapper.sTarget = new Scheduler() {
            @Override
            public void executeRequest(Request request) {
            }

            @Override
            public void postRequest(Request request) {
                posted.add(request);
            }

            @Override
            public void postRequest(Request request, int type) {
                request.setPriority(type);
                posted.add(request);
            }
        };
        Request request = new Request("http://127.0.0.1/") {
        };
        // The wrapper's int goes to the request's delay. The fake's two-argument overload would
        // have set priority to 500, yet priority stays 0.
        HttpSchedulerWrapper.getInstance().postRequest(request, 500);
        assertSame(request, posted.get(0));
        assertEquals(500, request.getDelay());
        assertEquals(0, request.mPriority);
    }

    @Test
    public void aFailingLogTargetEndsInTheSystemLog() {
        BaseLogWrapper.getInstance();
        // Every IBaseLog method on this proxy throws.
        BaseLogWrapper.sTarget = (IBaseLog) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IBaseLog.class}, (proxy, method, args) -> {
                    throw new IllegalStateException("log down");
                });
        BaseLogWrapper.getInstance().e("tag", "message %d", 1);
        // The message still reaches the Android log under tag BaseLog, as captured by ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("BaseLog").size() > 0);
    }
}
