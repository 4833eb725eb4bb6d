package com.meituan.mmp.dev.automator.mocklocation;

import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * The map component's loader, reporting the mock location when one is set.
 */
public class MockMapLocationLoader extends MockLocationLoaderImpl implements MapLocationLoader {

    public MockMapLocationLoader(MapLocationLoader realLoader, LocationLoaderConfig config) {
        super(realLoader, config);
    }
}
