package com.meituan.mmp.dev.automator.mocklocation;

import android.location.Location;

import com.meituan.msi.location.LocationLoader;

/**
 * The location an automated test has set; while it is null the real location goes through.
 */
public final class MockLocations {
    private static volatile Location location;

    private MockLocations() {
    }

    public static void set(Location mock) {
        location = mock;
    }

    /**
     * Wraps a listener so it gets the mock location in place of the real one, when one is set.
     */
    static LocationLoader.Listener wrap(final LocationLoader.Listener listener) {
        return new LocationLoader.Listener() {
            @Override
            public void onLocation(Location real) {
                Location mock = location;
                listener.onLocation(mock != null ? new Location(mock) : real);
            }
        };
    }
}
