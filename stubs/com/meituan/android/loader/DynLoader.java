/*
 * Stand-in for the dynamic native-library loader (com.meituan.android.loader): this app has no
 * library store to download from, so no library is available and a download reports failure.
 */
package com.meituan.android.loader;

import android.content.Context;

public final class DynLoader {
    private DynLoader() {
    }

    public static boolean available(Context context, String name, int type) {
        return false;
    }

    public static boolean available(String name, int type) {
        return false;
    }

    public static boolean load(String name) {
        return false;
    }

    public static void toggleDownload(b callback, c config, boolean force) {
        if (callback != null) {
            callback.onDynDownloadFailure();
        }
    }
}
