package com.meituan.mmp.lib.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engines running in this process, by appId.
 */
public final class EngineRegistry {
    private static final Map<String, AppEngine> ENGINES = new ConcurrentHashMap<>();

    private EngineRegistry() {
    }

    public static Map<String, AppEngine> getEngineMap() {
        return ENGINES;
    }
}
