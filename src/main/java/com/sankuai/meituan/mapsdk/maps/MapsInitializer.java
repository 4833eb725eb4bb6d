package com.sankuai.meituan.mapsdk.maps;

/**
 * The map's server environment: release, or the stage servers for testing.
 */
public final class MapsInitializer {
    public enum MTMapEnv {
        RELEASE,
        STAGE
    }

    private MapsInitializer() {
    }

    public static MTMapEnv getMTMapEnv() {
        return MTMapEnv.RELEASE;
    }
}
