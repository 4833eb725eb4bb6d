/*
 * Stand-in for the app's singleton holder of the city controller (com.meituan.android.singleton):
 * one CityController on the application context, null while the app has no context yet.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.sankuai.meituan.city.CityController;
import com.sankuai.wme.common.WmeBundleFactory;

public final class CitySingleton {
    private static CityController instance;
    private static Context instanceContext;

    private CitySingleton() {
    }

    public static synchronized CityController getInstance() {
        Context context = WmeBundleFactory.createBundle();
        if (context == null) {
            return null;
        }
        if (instance == null || instanceContext != context) {
            instance = new CityController(context);
            instanceContext = context;
        }
        return instance;
    }
}
