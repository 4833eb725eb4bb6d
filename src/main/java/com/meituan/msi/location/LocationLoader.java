package com.meituan.msi.location;

import android.location.Location;

/**
 * A source of device locations for the location APIs.
 */
public interface LocationLoader {
    interface Listener {
        void onLocation(Location location);
    }

    void startLocation(Listener listener);

    void stopLocation();
}
