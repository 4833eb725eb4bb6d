/* Stand-in for the resource tracker (com.meituan.android.paladin): the names one part of the app calls. */
package com.meituan.android.paladin;

public final class PaladinTracker {
    private PaladinTracker() {
    }

    public static void register(String key) {
        Paladin.record(key);
    }

    public static void track(String key) {
        Paladin.record(key);
    }

    public static int track(int resId) {
        return resId;
    }

    public static int trackLayout(int resId) {
        return resId;
    }
}
