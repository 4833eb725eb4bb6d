/* Stand-in for the resource tracker (com.meituan.android.paladin): the short names that most classes call. */
package com.meituan.android.paladin;

public final class b {
    private b() {
    }

    public static void a(String key) {
        Paladin.record(key);
    }

    public static int a(int resId) {
        return resId;
    }

    /** The name of a native library, as packaged. */
    public static String b(String libName) {
        return libName;
    }
}
