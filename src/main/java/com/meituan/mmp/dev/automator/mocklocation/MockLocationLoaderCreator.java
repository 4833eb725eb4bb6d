/*
 * Supplies location loaders that support mock locations. Each overload wraps the loader it is
 * given, together with its config, in a mock wrapper. The caller still receives the same
 * MapLocationLoader or LocationLoader type.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator;
import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * 定位相关的API支持MockLocation
 */
public class MockLocationLoaderCreator implements IMockLocationLoaderCreator {

    /**
     * The map-based loader and its config pass unchanged into the wrapper's constructor, and a new
     * wrapper is made on each call.
     */
    @NonNull
    @Override
    public final MapLocationLoader createLocationLoader(@NonNull MapLocationLoader mapLocationLoader,
                                                       @NonNull LocationLoaderConfig config) {
        return new MockMapLocationLoader(mapLocationLoader, config);
    }

    @NonNull
    @Override
    public final LocationLoader createLocationLoader(@NonNull LocationLoader locationLoader,
                                                    @NonNull LocationLoaderConfig config) {
        return new MockLocationLoaderImpl(locationLoader, config);
    }
}
