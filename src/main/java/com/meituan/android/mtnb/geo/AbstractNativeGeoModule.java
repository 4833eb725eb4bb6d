/*
 * Base for the "geo" module. It registers three commands: getLocation and bridgeGomap with classes
 * chosen by the subclass, and getCity with the fixed GetCityCommand.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;

public abstract class AbstractNativeGeoModule extends JsAbstractModule {

    public AbstractNativeGeoModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        addCommand("getLocation", getGetLocationMethodClass());
        addCommand("bridgeGomap", getGomapMethodClass());
        addCommand("getCity", GetCityCommand.class);
    }


    @Override
    public String getCurrentName() {
        return "geo";
    }

    /**
     * The subclass supplies these command classes, and onInit reads them when it registers the
     * commands.
     */
    public abstract Class<? extends f> getGetLocationMethodClass();

    public abstract Class<? extends f> getGomapMethodClass();
}
