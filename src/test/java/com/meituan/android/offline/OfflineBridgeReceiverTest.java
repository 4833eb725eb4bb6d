/*
 * Checks the offline package flow end to end. A broadcast on the bridge action with a pid makes
 * the code fetch that pid's config from the server named in the offline.baseUrl property and
 * record it as the target config. It then downloads the listed packages and keeps only those whose
 * bytes hash to the listed md5. The dispatcher serves the config and two packages and records
 * every path requested; the test waits for local.json to appear before reading the manager's
 * target and local configs and the files under the offline directory.
 */
package com.meituan.android.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.offline.config.LocalUnitConfig;
import com.meituan.android.offline.config.OfflineConfigManager;
import com.meituan.android.offline.net.OfflineRetrofit;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineBridgeReceiverTest {

    private static final byte[] PACKAGE = "home page files".getBytes();
    /**
     * Hex md5 of the served package bytes; the config lists it, so the home package passes the
     * check.
     */
    private static final String MD5 = ByteString.of(PACKAGE).md5().hex();
    /**
     * Listed for the broken package, whose served body "junk" is expected not to match it.
     */
    private static final String BAD_MD5 = "00000000000000000000000000000000";

    private final MockWebServer server = new MockWebServer();
    /**
     * A concurrent set, since the dispatcher runs on the server's threads while the test reads it.
     */
    private final Set<String> paths = ConcurrentHashMap.newKeySet();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                String path = request.getPath();
                if (path.equals("/olp/sqt/config.json")) {
                    return new MockResponse().setBody("{\"version\":3,\"packages\":["
                            + "{\"name\":\"home\",\"md5\":\"" + MD5 + "\",\"size\":15,\"categories\":[\"html\"]},"
                            + "{\"name\":\"broken\",\"md5\":\"" + BAD_MD5 + "\",\"size\":4}]}");
                } else if (path.equals("/olp/sqt/package/home/" + MD5 + ".tar.gz")) {
                    return new MockResponse().setBody(new Buffer().write(PACKAGE));
                } else if (path.equals("/olp/sqt/package/broken/" + BAD_MD5 + ".tar.gz")) {
                    return new MockResponse().setBody("junk");
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The OfflineRetrofit instance is cleared here and in tearDown, so no instance set earlier
        // carries over between tests.
        System.setProperty("offline.baseUrl", server.url("/olp/").toString());
        OfflineRetrofit.setInstance(null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("offline.baseUrl");
        OfflineRetrofit.setInstance(null);
        server.shutdown();
    }

    @Test
    public void broadcastPidFetchesItsConfigAndInstallsThePackagesWhoseMd5Matches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.meituan.android.offline.action.BRIDGE").setPackage(app.getPackageName())
                .putExtra("data", "{\"pid\":\"sqt\"}"));
        // The receiver runs on the main looper, and idling delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        OfflineConfigManager manager = OfflineConfigManager.getInstance(app);
        File offline = new File(app.getFilesDir(), "offline");
        // The download runs off the test thread, so the test waits up to about five seconds for
        // local.json, the sign that the local config has been written.
        for (int i = 0; i < 500 && !new File(offline, "local.json").exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(paths.contains("/olp/sqt/config.json"));
        assertEquals(3, manager.targetConfig.version);
        // The target config keeps every listed package, keyed as pid/name, including one that will
        // fail.
        assertEquals(BAD_MD5, manager.targetConfig.channelConfigMap.get("sqt/broken").md5);

        LocalUnitConfig home = manager.localConfig.channelConfigMap.get("sqt/home");
        assertEquals(MD5, home.currentMd5);
        assertEquals("html", home.categories.get(0));
        assertEquals(3, manager.localConfig.version);
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(offline, "sqt/home/" + MD5 + ".tar.gz").toPath()));
        // The broken package fails its md5 check, so it is neither in the local config nor on
        // disk.
        assertFalse(manager.localConfig.channelConfigMap.containsKey("sqt/broken"));
        assertFalse(new File(offline, "sqt/broken/" + BAD_MD5 + ".tar.gz").exists());
    }
}
