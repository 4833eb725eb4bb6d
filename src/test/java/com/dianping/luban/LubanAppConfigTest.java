/*
 * Exercises the config client against a local mock HTTP server: setUp points the client's base URL
 * system property at the server and initialises the bundle factory, each test queues canned
 * responses, and tearDown clears the property and stops the server. The first test checks that
 * fetched configs are parsed into a plain class and cached per city, so later reads need no
 * server. The second checks that a corrupt cache entry is removed along with its name in the
 * module list.
 */
package com.dianping.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.wme.common.WmeBundleFactory;

import java.net.InetAddress;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LubanAppConfigTest {

    /**
     * Target type for parsed config data; the "none" default shows whether a value came from the
     * server or from a fresh default instance.
     */
    public static class AppConfig {
        public String title = "none";
        public int limit;
    }

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() below then reports.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(LubanService.BASE_URL_PROPERTY, server.url("/config/").toString());
        WmeBundleFactory.init(app);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LubanService.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void configIsFetchedParsedAndCachedForEachCityThenReadBackFromTheCache() throws Exception {
        // The two queued bodies answer the two fetches in order: city 10 gets title and limit,
        // city 20 only limit.
        server.enqueue(new MockResponse().setBody("{\"module\":\"appconfig\",\"version\":2,\"data\":{\"title\":\"hi\",\"limit\":5}}"));
        server.enqueue(new MockResponse().setBody("{\"module\":\"appconfig\",\"version\":2,\"data\":{\"limit\":7}}"));
        // The supplier gives the default city id, which becomes the cityid query parameter of the
        // first fetch.
        LubanAppConfig.instance().init(() -> "10");

        AppConfig config = LubanAppConfig.instance().getObj(AppConfig.class);
        assertEquals("hi", config.title);
        assertEquals(5, config.limit);
        assertEquals("/config/appconfig?cityid=10", server.takeRequest().getPath());
        assertEquals(7, LubanAppConfig.instance().getObj(Collections.singletonMap("cityid", "20"), AppConfig.class).limit);
        assertEquals("/config/appconfig?cityid=20", server.takeRequest().getPath());

        // With the server stopped, the read for the default city must come from the cache, and the
        // request count stays at two.
        server.shutdown();
        assertEquals(5, LubanAppConfig.instance().getObj(AppConfig.class).limit);
        assertEquals(2, new LubanCacheImpl(app).getAll().size());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void unreadableCacheEntryIsDroppedAndAMissingConfigFallsBackToTheDefault() {
        // Writes straight into the preference file the cache reads, with an unparsable value and a
        // module list naming it.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "__luban2", Context.MODE_PRIVATE);
        prefs.edit().putString("appconfig", "{broken").putString(LubanCacheImpl.MODULE_NAMES_KEY, "[\"appconfig\"]").commit();
        server.enqueue(new MockResponse().setResponseCode(404));

        // The 404 leaves nothing to fetch and the broken entry cannot be read, so getObj returns
        // null.
        assertNull(LubanAppConfig.instance().getObj(null, AppConfig.class));
        assertFalse(prefs.contains("appconfig"));
        assertEquals("[]", prefs.getString(LubanCacheImpl.MODULE_NAMES_KEY, null));

        server.enqueue(new MockResponse().setResponseCode(404));
        // getObjSupportDefault returns a new AppConfig instead of null, so the field default shows
        // through.
        AppConfig fallback = LubanAppConfig.instance().getObjSupportDefault(null, AppConfig.class);
        assertEquals("none", fallback.title);
        assertTrue(new LubanCacheImpl(app).getAll().isEmpty());
    }
}
