/*
 * Provides a local HTTP style server for the map engine, plus helpers the map tests share:
 * reaching the inner view, giving a view a fixed size, waiting for the style to load, and building
 * touch events with several pointers. styleServer starts a MockWebServer and points
 * RenderEngine.HOST_PROPERTY at its port. Every test shown calls it before creating a MapView, and
 * each call overwrites the property with the new server's port. awaitLoaded polls the mapLoaded
 * field of MapImpl and idles the main looper between polls, so that work posted while the style
 * loads can run.
 */
package com.sankuai.meituan.mapsdk.maps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A style server on 127.0.0.1 for the map engine, and the touches and waits the map tests use. */
public final class MapTestSupport {
    /**
     * Minimal style JSON sent as the body of every successful style request.
     */
    private static final String STYLE = "{\"version\":8,\"name\":\"mtmap_default\"}";

    private MapTestSupport() {
    }

    /** Serves the style, or drops every connection when failing. */
    public static MockWebServer styleServer(final boolean failing) throws IOException {
        MockWebServer server = new MockWebServer();
        // Each request takes one of three outcomes. A failing server drops the connection, a path
        // starting with /tile/style gets STYLE, and any other path gets a 404. getPath includes
        // the query string, so "/tile/style?name=..." still matches the prefix.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (failing) {
                    return new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START);
                }
                return request.getPath().startsWith("/tile/style") ? new MockResponse().setBody(STYLE) : new MockResponse().setResponseCode(404);
            }

            /** MockWebServer drops a connection at its start only as the peeked response says. */
            @Override
            public MockResponse peek() {
                return failing ? new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START) : super.peek();
            }
        });
        server.start();
        // The port is only known after start(), so the property is set here, with no trailing
        // slash after the port.
        System.setProperty(RenderEngine.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static MapViewImpl inner(MapView mapView) {
        // The cast expects the adapter's view to be a MapViewImpl and throws ClassCastException
        // for any other type.
        return (MapViewImpl) mapView.getMapAdapter().getMapView();
    }

    public static void layout(View view, int width, int height) {
        // EXACTLY specs force the view to exactly width by height whatever its parent would allow,
        // and the layout is placed at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Runs the main looper until the map's style has loaded. */
    public static void awaitLoaded(MapImpl map) throws InterruptedException {
        // The loop runs at most 500 rounds of a 10 ms sleep, at least about 5 s, and each round
        // idles the main looper. It stops early once mapLoaded turns true, and the assertion below
        // fails the test if it never does.
        for (int i = 0; i < 500 && !map.mapLoaded; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("map loaded", map.mapLoaded);
    }

    /** A touch event with one pointer per (x, y) pair. */
    public static MotionEvent touch(int action, float... xy) {
        // Integer division drops an odd trailing value, so five floats give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so pointer 1 in a POINTER_DOWN action refers to the
            // second (x, y) pair.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. The remaining arguments are meta
        // state 0, button state 0, x and y precision 1, then device, edge flags, source and flags
        // all 0. For POINTER_DOWN and POINTER_UP, callers must put the pointer index into the
        // action bits themselves.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
