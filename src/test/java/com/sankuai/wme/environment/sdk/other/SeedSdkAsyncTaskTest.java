/*
 * Checks how seed logs are batched. Each log is first kept in the local store, and nothing is sent
 * until 200 are waiting. The batch goes to a local MockWebServer as one form-encoded JSON array,
 * and it leaves the store only after the server answers with code 0. setUp starts the server and
 * points the network layer at it through a system property before the bundle factory is
 * initialised; tearDown clears the property and stops the server.
 */
package com.sankuai.wme.environment.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.meituan.wmnetwork.WMNetwork;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.environment.sdk.other.seed.SeedLogDb;
import com.sankuai.wme.seed.Log;
import com.sankuai.wme.seed.SeedLogger;
import com.sankuai.wme.seed.SeedManager;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeedSdkAsyncTaskTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the base URL is then read back from the
        // started server.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Set before WmeBundleFactory.init and the shell init in the test, so anything built
        // during them sees the mock server's URL.
        System.setProperty(WMNetwork.BASE_URL_PROPERTY, server.url("/").toString());
        WmeBundleFactory.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(WMNetwork.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /**
     * Polls every 10 ms, up to 500 times, about 5 seconds. It then checks the condition once more,
     * so a late success still passes and a timeout fails with the message timed out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Takes one upload apart: the path must be /api/log/c, and the body a single form field,
     * wmLogEventList, whose URL-decoded value is the JSON array of logs.
     */
    private static JSONArray batch(RecordedRequest request) throws Exception {
        assertEquals("/api/log/c", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.startsWith("wmLogEventList="));
        return new JSONArray(URLDecoder.decode(body.substring("wmLogEventList=".length()), "UTF-8"));
    }

    @Test
    public void logsWaitInTheStoreUntilABatchIsFullAndLeaveItOnlyWhenTheServerTookThem() throws Exception {
        AppShellManager.getInstance().init();
        SeedLogger logger = SeedManager.getInstance().logger;
        // Responses are served in order. The first upload gets a non-zero code and counts as
        // refused; the second gets code 0 and counts as accepted.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}"));

        // 199 logs are one short of a batch, so all of them should land in the store and no
        // request should be made.
        for (int i = 0; i < 199; i++) {
            logger.log("c" + i, "ACTION", "memory", "info" + i, null, "f" + i);
        }
        await(() -> SeedLogDb.count(Log.LEVEL_INFO) == 199);
        assertEquals(0, server.getRequestCount());

        // The 200th log fills the batch. Its field array is null, so its entry has no field0,
        // while the first entry carries only field0 from its single extra argument.
        logger.log("c199", "ACTION", "memory", "info199", null, (String[]) null);
        JSONArray refused = batch(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals(200, refused.length());
        JSONObject first = refused.getJSONObject(0);
        assertEquals("c0", first.getString("code"));
        assertEquals("memory", first.getString("category"));
        assertEquals("f0", first.getString("field0"));
        assertFalse(first.has("field1"));
        assertFalse(refused.getJSONObject(199).has("field0"));

        // The refused batch stays; the next logs bring it up again, oldest first.
        int logged = 200;
        RecordedRequest retry = null;
        // Any later log may trigger the retry. The loop logs one entry at a time, waits 50 ms for
        // a request, and gives up after 100 more logs.
        while (retry == null && logged < 300) {
            logger.log("c" + logged++, "ACTION", "memory", "later", null);
            retry = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(retry);
        JSONArray taken = batch(retry);
        assertEquals(200, taken.length());
        assertEquals("c0", taken.getJSONObject(0).getString("code"));
        // The accepted 200 are removed, so only the logs written after them remain. For example,
        // 201 logged leaves 1 row.
        int left = logged - 200;
        await(() -> SeedLogDb.count(Log.LEVEL_INFO) == left);
    }
}
