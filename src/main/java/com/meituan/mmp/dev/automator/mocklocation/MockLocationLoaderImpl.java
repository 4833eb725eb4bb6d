package com.meituan.mmp.dev.automator.mocklocation;

import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * A location loader that reports the mock location, when one is set, in place of the real one.
 */
public class MockLocationLoaderImpl implements LocationLoader {
    public final LocationLoader realLoader;
    public final LocationLoaderConfig config;

    public MockLocationLoaderImpl(LocationLoader realLoader, LocationLoaderConfig config) {
        this.realLoader = realLoader;
        this.config = config;
    }

    @Override
    public void startLocation(Listener listener) {
        realLoader.startLocation(MockLocations.wrap(listener));
    }

    @Override
    public void stopLocation() {
        realLoader.stopLocation();
    }
}
