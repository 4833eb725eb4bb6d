/*
 * Robolectric tests for HttpScheduler, called directly and through HttpSchedulerWrapper, against a
 * local MockWebServer. Each test queues canned server answers and posts an HttpJsonRequest whose
 * callback is a Result latch. It then waits on that latch and checks the callback's outcome, the
 * server's request count and the recorded request. The first test also checks the day traffic that
 * was saved to shared preferences.
 */
package com.sankuai.xm.network.httpurlconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.extendwrapper.HttpSchedulerWrapper;
import com.sankuai.xm.login.XmLoginInit;
import com.sankuai.xm.monitor.cat.CATConst;
import com.sankuai.xm.monitor.statistics.DayTraffic;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.RequestRetryStrategy;
import com.sankuai.xm.network.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpSchedulerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server. setUp starts it
     * on loopback at port 0, which picks any free port, and tearDown shuts it down.
     */
    private final MockWebServer mServer = new MockWebServer();

    /**
     * One latch is counted down by whichever callback runs first. code stays 0 on success and
     * response stays null on failure, so each test reads only the field that matches the outcome
     * it expects.
     */
    private static class Result extends HttpCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Response response;
        volatile int code;

        @Override
        public void onSuccess(Response response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Login init and scheduler init run before the server starts. The server must already be
        // running when request() calls mServer.url, because the URL carries its port.
        Application app = RuntimeEnvironment.getApplication();
        XmLoginInit.appInit();
        HttpScheduler.getInstance().init(app);
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private HttpJsonRequest request(Result result) {
        HttpJsonRequest request = new HttpJsonRequest(mServer.url("/msg").toString(),
                Collections.<String, Object>singletonMap("uid", 1001), result);
        // The tests show what these settings do to a failing POST: three dropped exchanges give
        // three sends. That is one try plus two retries.
        request.mRetryStrategy = new RequestRetryStrategy(2, 10);
        return request;
    }

    @Test
    public void postIsRetriedAfterAFailureAndItsTrafficCounted() throws Exception {
        // The first exchange is dropped after the request is read and the second answers 200. A
        // success therefore proves that a retry happened.
        mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        mServer.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        Result result = new Result();
        HttpSchedulerWrapper.getInstance().postRequest(request(result));

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals(200, result.response.getStatusCode());
        assertEquals("{\"ok\":true}", result.response.getData());
        assertEquals(2, mServer.getRequestCount());
        // takeRequest returns requests in arrival order, so the first call skips the dropped
        // attempt and sent is the retried one.
        mServer.takeRequest();
        RecordedRequest sent = mServer.takeRequest();
        assertEquals("POST", sent.getMethod());
        // The single-entry map is sent as a JSON body. {"uid":1001} is 12 characters long.
        assertEquals("{\"uid\":1001}", sent.getBody().readUtf8());

        DayTraffic day = DayTraffic.json2DayTrafficMap(ElephantSharedPreference.getInstance()
                .getString(TrafficStatisticsContext.KEY_DAY_TRAFFIC, "[]")).values().iterator().next();
        DayTraffic.Traffic traffic = day.getTraffic(0);
        // Upload size is 12 ("Content-Type") + 31 ("application/json; charset=utf-8") + 12 (body)
        // = 55. That is one request's worth, not two attempts.
        assertEquals("Content-Type".length() + "application/json; charset=utf-8".length() + 12, traffic.getUploadSize());
        // The lower bound is 14 ("Content-Length") + 2 (its value "11") + 11 ({"ok":true}) = 27.
        // Other response headers may add to the total.
        assertTrue(traffic.getDownloadSize() >= "Content-Length".length() + 2 + 11);
    }

    @Test
    public void errorStatusIsNotRetriedAndFailuresAreAfterTheirRetries() throws Exception {
        // A 500 answer should fail once with code 500 and leave the request count at 1. An error
        // status is therefore not retried.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        Result refused = new Result();
        HttpScheduler.getInstance().postRequest(request(refused));
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        assertEquals(500, refused.code);
        assertEquals(1, mServer.getRequestCount());

        // Three drops cover the first try and both retries. The count reaches 4 only because the
        // earlier 500 request is included.
        for (int i = 0; i < 3; i++) {
            mServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        Result failed = new Result();
        HttpScheduler.getInstance().postRequest(request(failed));
        assertTrue(failed.done.await(10, TimeUnit.SECONDS));
        // When retries run out on I/O failure, the callback gets CATConst.CODE_IO, not an HTTP
        // status.
        assertEquals(CATConst.CODE_IO, failed.code);
        assertEquals(4, mServer.getRequestCount());
    }

    @Test
    public void cancelledRequestIsNotDelivered() throws Exception {
        mServer.enqueue(new MockResponse().setBody("{}"));
        Result result = new Result();
        HttpJsonRequest request = request(result);
        // The test expects that cancelling right after this post stops both the callback and any
        // request from reaching the server.
        HttpSchedulerWrapper.getInstance().postRequest(request, 300);
        HttpScheduler.getInstance().cancel(request);

        // await returns false when it times out, so a false result means no callback arrived
        // within one second.
        assertTrue(!result.done.await(1, TimeUnit.SECONDS));
        assertEquals(0, mServer.getRequestCount());
    }
}
