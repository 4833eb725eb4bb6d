/*
 * Exercises MapView under Robolectric against the local style server. It covers options from XML
 * attributes, the style request and its fallback, camera listeners, a move made before layout,
 * pinch and drag gestures, saving and restoring state through a Parcel, the scale bar text,
 * clearing the loaded listener, a bearing animation across north, and switching map type. Each
 * test assigns its own server to the field, and tearDown shuts it down. createdMap creates the
 * view, gives it a 1000 by 1600 size and waits for the style to load, so most tests start from a
 * loaded map.
 */
package com.sankuai.meituan.mapsdk.maps;

import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.awaitLoaded;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.inner;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.layout;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.styleServer;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.core.widgets.ScaleControlView;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    /**
     * The longitudes of these points appear verbatim in the listener strings asserted below, as
     * "116.4" and "104.06".
     */
    private static final LatLng BEIJING = new LatLng(39.9, 116.4);
    private static final LatLng CHENGDU = new LatLng(30.67, 104.06);

    /**
     * JUnit makes a new instance for every test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * onCreate comes before layout, and awaitLoaded runs last because it needs the view created
     * and sized before the style load can complete.
     */
    private MapView createdMap(AttributeSet attrs) throws Exception {
        MapView mapView = new MapView(activity, attrs);
        mapView.onCreate(null);
        layout(mapView, 1000, 1600);
        awaitLoaded((MapImpl) mapView.getMap());
        return mapView;
    }

    @Test
    public void xmlOptionsSetCameraAndControlsAndTheStyleComesFromTheServer() throws Exception {
        // The server starts before the MapView exists, so the host property already names this
        // server's port when the view is created.
        server = styleServer(false);
        // Attribute values are given as strings, as they would be written in XML; the location is
        // "latitude,longitude".
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtmapsdk_location, "39.9,116.4")
                .addAttribute(R.attr.mtmapsdk_zoom_level, "14")
                .addAttribute(R.attr.mtmapsdk_scale_controls_enabled, "true")
                .addAttribute(R.attr.mtmapsdk_zoom_controls_enabled, "false")
                .build();
        MapView mapView = createdMap(attrs);

        CameraPosition camera = mapView.getMap().getCameraPosition();
        assertEquals(39.9, camera.target.latitude, 1e-9);
        assertEquals(116.4, camera.target.longitude, 1e-9);
        assertEquals(14f, camera.zoom, 1e-6);
        assertEquals(View.VISIBLE, mapView.findViewById(R.id.mtmapsdk_scale_control).getVisibility());
        assertEquals(View.GONE, mapView.findViewById(R.id.mtmapsdk_zoom_controls).getVisibility());

        // takeRequest returns the first request recorded, so the style request must be the first
        // one the engine sends.
        RecordedRequest request = server.takeRequest();
        assertEquals("/tile/style", request.getRequestUrl().encodedPath());
        // The style name asked for must equal the value held in MapImpl.c.b.
        assertEquals(MapImpl.c.b, request.getRequestUrl().queryParameter("name"));
        assertEquals(activity.getPackageName(), request.getRequestUrl().queryParameter("appid"));
    }

    @Test
    public void aFailedStyleRequestLoadsTheBuiltInStyle() throws Exception {
        // The failing server disconnects every connection, so the style request cannot succeed.
        server = styleServer(true);
        createdMap(null);

        // createdMap still returns, so the map counts as loaded. An error-level log under tag
        // mtmapsdk, naming the style, records that the fallback was used.
        assertTrue(ShadowLog.getLogsForTag("mtmapsdk").stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.startsWith("style " + MapImpl.c.b + " not loaded, the built-in style is used")));
    }

    @Test
    public void cameraMovesAndZoomReachTheListeners() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);
        final List<String> calls = new ArrayList<>();
        mapView.getMap().setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                calls.add("change " + position.target.longitude + " " + position.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                calls.add("finish " + position.target.longitude + " " + position.zoom);
            }
        });
        final List<String> changes = new ArrayList<>();
        // This listener sits on the inner view and gets a status and a position. Both listeners
        // are added after load, so only the two moves below are recorded.
        inner(mapView).addOnMapChange((status, position) -> changes.add(position.target.longitude + " " + position.zoom));

        // Each moveCamera gives one change and then one finish before it returns, because the
        // assertions run without idling the looper. newLatLng changes only the target, so zoom
        // stays 16 on the second move: change 104.06 16.0, then finish 104.06 16.0.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 16));
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(CHENGDU));

        assertEquals("[change 116.4 16.0, finish 116.4 16.0, change 104.06 16.0, finish 104.06 16.0]", calls.toString());
        // The inner listener fires twice per move, with the same positions as the change and
        // finish pair.
        assertEquals("[116.4 16.0, 116.4 16.0, 104.06 16.0, 104.06 16.0]", changes.toString());
    }

    @Test
    public void aCameraMoveBeforeTheViewHasASizeIsAppliedOnceItHasOne() throws Exception {
        server = styleServer(false);
        // With no layout yet, the view has no size when the camera move below is made.
        MapView mapView = new MapView(activity);
        mapView.onCreate(null);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 12));

        // Laying out gives the view its size, and the pending move must be applied then, without
        // awaitLoaded.
        layout(mapView, 1000, 1600);

        assertEquals(116.4, mapView.getMap().getCameraPosition().target.longitude, 1e-9);
        assertEquals(12f, mapView.getMap().getZoomLevel(), 1e-6);
    }

    @Test
    public void twoFingersSpreadingZoomInAroundTheirMidpointAndADragWithScrollingOffEndsNoMove() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);
        // Zoom starts at 10 on Beijing, so the pinch below can be measured against a known level.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 10));
        final List<Float> finishes = new ArrayList<>();
        mapView.getMap().setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                finishes.add(position.zoom);
            }
        });
        MapViewImpl view = inner(mapView);

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 800));
        // The pointer index bits hold 1, marking the second finger, at 600,800, as the one going
        // down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 800, 600, 800));
        // Each step moves both fingers 50 px apart symmetrically, so the span grows from 200 px to
        // 600 px. The midpoint stays at (500, 800), the centre of the 1000 by 1600 view, which is
        // why the target must not move.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400 - 50 * step, 800, 600 + 50 * step, 800));
        }
        // Pointer 1 lifts at the final positions, then the remaining finger lifts at 200,800.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 800, 800, 800));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 800));
        // Idling for 500 ms lets any work posted after the gesture run before the camera is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        CameraPosition camera = mapView.getMap().getCameraPosition();
        // A span three times the starting one must raise zoom by more than 1.5 levels above 10.
        assertTrue("zoomed in: " + camera.zoom, camera.zoom > 11.5f);
        assertEquals(39.9, camera.target.latitude, 1e-6);
        assertEquals(116.4, camera.target.longitude, 1e-6);
        // The whole pinch yields exactly one finish, not one per move, and it carries the final
        // zoom.
        assertEquals(1, finishes.size());
        assertEquals(camera.zoom, finishes.get(0), 1e-6);

        // With scroll gestures off, a 200 px one-finger drag must leave the target in place and
        // add no finish.
        mapView.getUiSettings().setScrollGesturesEnabled(false);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 800));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600, 800));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 600, 800));
        assertEquals(116.4, mapView.getMap().getCameraPosition().target.longitude, 1e-6);
        assertEquals(1, finishes.size());
    }

    @Test
    public void stateSavedIsRestoredInANewView() throws Exception {
        server = styleServer(false);
        MapView before = createdMap(null);
        before.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 15));
        before.getUiSettings().setZoomControlsEnabled(false);
        before.getUiSettings().setMyLocationButtonEnabled(true);
        Bundle saved = new Bundle();
        before.onSaveInstanceState(saved);
        // The Bundle goes through a Parcel and back, so only state that survives parcelling
        // reaches the new view.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, otherwise createFromParcel would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        MapView after = new MapView(activity);
        // The restored bundle is handed to onCreate. Camera and UI settings are then checked after
        // layout only, without waiting for the style.
        after.onCreate(restored);
        layout(after, 1000, 1600);

        assertEquals(116.4, after.getMap().getCameraPosition().target.longitude, 1e-9);
        assertEquals(15f, after.getMap().getZoomLevel(), 1e-6);
        assertEquals(View.GONE, after.findViewById(R.id.mtmapsdk_zoom_controls).getVisibility());
        assertTrue(after.getUiSettings().myLocationButtonEnabled);
    }

    @Test
    public void scaleBarShowsTheDistanceOfTheZoomLevel() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);
        mapView.getUiSettings().setScaleControlsEnabled(true);
        ScaleControlView scale = mapView.findViewById(R.id.mtmapsdk_scale_control);

        // At Beijing's latitude, zoom 2 must give the label "1000公里" and zoom 19 the label "5米".
        // Both are read from the scaleText field right after each synchronous move.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 2));
        assertEquals("1000公里", scale.scaleText);

        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(BEIJING, 19));
        assertEquals("5米", scale.scaleText);
        assertEquals(View.VISIBLE, scale.getVisibility());
    }

    @Test
    public void clearingTheLoadedListenerAfterTheMapHasLoaded() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);

        // After the listener is cleared, the looper is idled so that any posted callback runs
        // before the field is checked.
        mapView.getMap().setOnMapLoadedListener(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((MapImpl) mapView.getMap()).onMapLoadedListener);
    }

    @Test
    public void anAnimationFrom350To10DegreesTurnsThroughNorth() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);
        MapImpl map = (MapImpl) mapView.getMap();
        // The camera starts at bearing 350.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(BEIJING, 12, 0, 350)));

        final List<Float> bearings = new ArrayList<>();
        inner(mapView).addOnMapChange((status, position) -> bearings.add(position.bearing));

        // The 1000 ms animation ends inside the 1500 ms the looper is idled. The short way from
        // 350 to 10 is 20 degrees through north, so every recorded bearing must be at least 350 or
        // at most 10. A turn the long way round would pass values such as 180 and fail the loop
        // below.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(BEIJING, 12, 0, 10)), 1000, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // More than two updates show that frames between the start and the end were reported.
        assertTrue(bearings.size() > 2);
        for (float bearing : bearings) {
            assertTrue("bearings " + bearings, bearing >= 350 || bearing <= 10);
        }
        assertEquals(10f, map.getCameraPosition().bearing, 1e-3);
    }

    @Test
    public void aNewMapTypeAfterCreateDestroysTheOldViewAndCreatesTheNewOne() throws Exception {
        server = styleServer(false);
        MapView mapView = createdMap(null);
        MapViewImpl old = inner(mapView);

        // Changing the map type after onCreate must free the old inner view's render engine. The
        // view is laid out again so the new map can load.
        mapView.setMapType(MapView.MAP_TYPE_MTMAP);
        layout(mapView, 1000, 1600);

        assertNull(old.getRenderEngine());
        assertNotNull(mapView.getMap());
        awaitLoaded((MapImpl) mapView.getMap());
    }
}
