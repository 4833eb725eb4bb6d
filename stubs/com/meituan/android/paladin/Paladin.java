/*
 * Stand-in for the resource tracker (com.meituan.android.paladin): it records the keys that classes
 * register, and the forms that take a resource id hand that id back.
 */
package com.meituan.android.paladin;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Paladin {
    private static final Set<String> KEYS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private Paladin() {
    }

    public static void record(String key) {
        KEYS.add(key);
    }

    public static void record(long key) {
        KEYS.add(String.valueOf(key));
    }

    public static int record(int resId) {
        return resId;
    }

    public static void register(String key) {
        KEYS.add(key);
    }

    public static int trace(int resId) {
        return resId;
    }

    public static int resolve(int resId) {
        return resId;
    }

    public static int resolveLayout(int resId) {
        return resId;
    }
}
