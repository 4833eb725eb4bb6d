/* Stand-in for the map engine's start-up switch (com.meituan.mtmap.rendersdk): remembers whether the native library loaded. */
package com.meituan.mtmap.rendersdk;

public final class InnerInitializer {
    private static volatile boolean soLoaded;

    private InnerInitializer() {
    }

    public static void setSoLoaded(boolean loaded) {
        soLoaded = loaded;
    }

    public static boolean isSoLoaded() {
        return soLoaded;
    }
}
