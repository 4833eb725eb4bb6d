/* Stand-in for the native-library loader (com.meituan.android.soloader): hands the name to System.loadLibrary. */
package com.meituan.android.soloader;

public final class SoLoader {
    private SoLoader() {
    }

    public static void b(String name) {
        System.loadLibrary(name);
    }
}
