/*
 * Drives AddressMapSimpleView on the shared style server. A one-finger drag must report exactly
 * one new centre, and initMap must place the camera whether it is called before or after the map
 * has loaded. Each test starts and shuts down its own server and destroys the view at the end.
 */
package com.sankuai.waimai.addrsdk.style2.block.map;

import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.awaitLoaded;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.inner;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.layout;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.styleServer;
import static com.sankuai.meituan.mapsdk.maps.MapTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressMapSimpleViewTest {

    @Test
    public void dragReportsTheNewCentre() throws Exception {
        MockWebServer server = styleServer(false);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AddressMapSimpleView addressMap = new AddressMapSimpleView(activity);
        final List<double[]> centres = new ArrayList<>();
        // The listener is set before onCreate, so any report made during setup would also be
        // recorded.
        addressMap.setIMapListener((latitude, longitude) -> centres.add(new double[]{latitude, longitude}));
        addressMap.onCreate(null);
        layout(addressMap, 1000, 1600);

        // Placing the camera through initMap must not reach the listener, as the assertion after
        // loading checks.
        addressMap.initMap(activity, new LatLng(39.9, 116.4), 400, 1600, 0);
        awaitLoaded((MapImpl) addressMap.map);
        assertTrue("placing the camera reports nothing", centres.isEmpty());

        MapViewImpl map = inner(addressMap.mapView);
        // The drag moves right by 200 px in two steps at a fixed y. The map content follows the
        // finger, so the centre moves west and only the longitude should fall.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 600));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600, 600));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 700, 600));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 700, 600));

        // One report covers the whole drag, and it matches the camera's final target.
        assertEquals(1, centres.size());
        assertEquals(39.9, centres.get(0)[0], 1e-6);
        assertTrue("moved west: " + centres.get(0)[1], centres.get(0)[1] < 116.399);
        assertEquals(addressMap.map.getCameraPosition().target.longitude, centres.get(0)[1], 1e-6);
        addressMap.onDestroy();
        server.shutdown();
    }

    @Test
    public void initMapAfterTheMapHasLoadedStillPlacesTheCamera() throws Exception {
        MockWebServer server = styleServer(false);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AddressMapSimpleView addressMap = new AddressMapSimpleView(activity);
        addressMap.onCreate(null);
        layout(addressMap, 1000, 1600);
        // This time the map has fully loaded before initMap is called.
        awaitLoaded((MapImpl) addressMap.mapView.getMap());

        addressMap.initMap(activity, new LatLng(39.9, 116.4), 400, 1600, 0);
        // The looper is idled so that a camera move posted by initMap runs before the target is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(39.9, addressMap.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(116.4, addressMap.map.getCameraPosition().target.longitude, 1e-6);
        addressMap.onDestroy();
        server.shutdown();
    }
}
