package com.sankuai.wme.common;

import android.content.Context;

/**
 * Holds the application context for the parts of the app that have no activity at hand (the
 * router's open, toasts). The first page sets it in its onCreate.
 */
public final class WmeBundleFactory {

    private static Context sContext;

    private WmeBundleFactory() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context createBundle() {
        return sContext;
    }
}
