/* Stand-in for the analytics library's helper (com.meituan.android.common.statistics.utils). */
package com.meituan.android.common.statistics.utils;

public final class AppUtil {
    private AppUtil() {
    }

    /** One key per page object, stable for that object's life. */
    public static String generatePageInfoKey(Object page) {
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
