/*
 * Creates optional developer-tool classes by name through their public no-argument constructor.
 * When the class or constructor is missing or construction throws, create() logs the cause and
 * returns null, so each caller must check for null. The result is cast to whatever type the caller
 * assigns it to.
 */
package com.meituan.mmp.lib.devtools;

import com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator;
import com.meituan.mmp.lib.trace.TraceLogger;

/**
 * The developer tools are found by class name, so the library runs without them.
 */
public final class DevComponents {
    private static IPerformanceManagerProvider performanceManagerProvider;

    private DevComponents() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(String className) {
        try {
            return (T) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            TraceLogger.info("DevComponents", className + " not available: " + e);
            return null;
        }
    }

    public static IDevToolsProvider getDevToolsProvider() {
        return create("com.meituan.mmp.dev.devtools.DevToolsProvider");
    }

    /** One a process, so that every lookup reaches the same panel. */
    public static synchronized IPerformanceManagerProvider getPerformanceManagerProvider() {
        // A failed creation leaves the field null, so the next call tries the class again.
        if (performanceManagerProvider == null) {
            performanceManagerProvider = create("com.meituan.mmp.dev.performance.PerformanceProvider");
        }
        return performanceManagerProvider;
    }

    public static IMockLocationLoaderCreator getMockLocationLoaderCreator() {
        return create("com.meituan.mmp.dev.automator.mocklocation.MockLocationLoaderCreator");
    }
}
