/*
 * Checks that SearchManager's POI search, geocoding and driving-route calls reach the base URL
 * named by RetrofitService.BASE_URL_PROPERTY, carry the map key and app id, and have their JSON
 * answers parsed into result objects. The static block starts one server and sets the property
 * when the class is initialised. MockWebServer hands out queued responses first in, first out, so
 * the three bodies are queued in the order the calls execute.
 */
package com.sankuai.meituan.mapsdk.services.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.mapcore.network.RetrofitService;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.poi.PoiResult;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {
    /** SearchManager reads its base URL once, so one server serves the whole class. */
    private static final MockWebServer SERVER = new MockWebServer();

    static {
        try {
            // Static initialisers cannot throw checked exceptions, so a failure to start is
            // rethrown wrapped.
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The base ends in "/v1/", and the request paths asserted below all sit under /v1/.
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, "http://127.0.0.1:" + SERVER.getPort() + "/v1/");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void shutdown() throws IOException {
        // Shutdown happens once for the class, matching the single server.
        SERVER.shutdown();
    }

    private static Map<String, String> query(String... pairs) {
        // Arguments alternate key and value, so query("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on pairs[i + 1].
        Map<String, String> query = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            query.put(pairs[i], pairs[i + 1]);
        }
        return query;
    }

    @Test
    public void searchGeocodeAndRouteAnswersAreParsed() throws Exception {
        // The key is set before any call and must come back as the "key" query parameter.
        MapInitializer.setMapKey("test-key");
        // First body, for the POI search, whose location is a "latitude,longitude" string.
        SERVER.enqueue(new MockResponse().setBody("{\"status\":200,\"msg\":\"ok\",\"result\":{\"count\":1,\"pois\":"
                + "[{\"id\":\"7\",\"name\":\"天安门\",\"address\":\"东长安街\",\"location\":\"39.908,116.397\"}]}}"));
        SERVER.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":[{\"formatted_address\":\"北京市东城区\","
                + "\"location\":\"39.928,116.416\",\"level\":\"district\"}]}"));
        SERVER.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":[{\"distance\":5230,\"duration\":900,"
                + "\"polyline\":\"39.9,116.4;39.95,116.45\"}]}"));

        // execute() is synchronous, so all three requests have finished before takeRequest is
        // called below.
        Response<BaseBean<PoiResult>> pois = SearchManager.poiSearch(context,
                query(SearchManager.KEYWORD, "天安门", SearchManager.CITY, "北京")).execute();
        Response<BaseBean<List<GeoCodeResult>>> geo = SearchManager.geo(context,
                query(SearchManager.ADDRESS, "北京市东城区")).execute();
        Response<BaseBean<List<DrivingRoute>>> routes = SearchManager.drivingSearch(context,
                query(SearchManager.ORIGIN, "39.9,116.4", SearchManager.DESTINATION, "39.95,116.45")).execute();

        PoiResult.Poi poi = pois.body().result.pois.get(0);
        assertEquals("天安门 东长安街 39.908,116.397", poi.name + " " + poi.address + " " + poi.location);
        assertEquals("北京市东城区 39.928,116.416", geo.body().result.get(0).formattedAddress + " " + geo.body().result.get(0).location);
        assertEquals(5230, routes.body().result.get(0).distance);

        // Recorded requests come back in arrival order: search, then geo, then routing.
        RecordedRequest search = SERVER.takeRequest();
        HttpUrl url = search.getRequestUrl();
        assertEquals("/v1/search", url.encodedPath());
        assertEquals("天安门", url.queryParameter("keyword"));
        assertEquals("test-key", url.queryParameter("key"));
        // The package name travels as an appid header here, not as a query parameter.
        assertEquals(context.getPackageName(), search.getHeader("appid"));
        assertEquals("/v1/geo", SERVER.takeRequest().getRequestUrl().encodedPath());
        assertEquals("/v1/routing", SERVER.takeRequest().getRequestUrl().encodedPath());
    }
}
