package com.sankuai.meituan.mapsdk.mapcore.config;

/**
 * The map settings from the app's config server; so far the rule for clearing the map's cache.
 */
public class MapConfig {
    public AllConfig allConfig;

    public AllConfig getAllConfig() {
        return allConfig;
    }

    public static class AllConfig {
        public MapClearCache mapClearCache;

        public MapClearCache getMapClearCache() {
            return mapClearCache;
        }
    }

    /** Clear the cache once per version, if the rules match the engine and the state is on. */
    public static class MapClearCache {
        public int version;
        public String rules;
        public boolean state;

        public int getVersion() {
            return version;
        }

        public String getRules() {
            return rules;
        }

        public boolean isState() {
            return state;
        }
    }
}
