package com.meituan.mmp.lib.devtools.automator;

import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Wraps the location loaders so automated tests can set the location.
 */
public interface IMockLocationLoaderCreator {
    MapLocationLoader createLocationLoader(MapLocationLoader mapLocationLoader, LocationLoaderConfig config);

    LocationLoader createLocationLoader(LocationLoader locationLoader, LocationLoaderConfig config);
}
