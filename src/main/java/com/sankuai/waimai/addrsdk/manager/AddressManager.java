package com.sankuai.waimai.addrsdk.manager;

/**
 * The address SDK's settings from its host app.
 */
public final class AddressManager {
    private static final AddressManager INSTANCE = new AddressManager();

    /** The host app's name; "waimai_app" gives the map Amap's zoom levels, any other Tencent's. */
    public String appName;

    private AddressManager() {
    }

    public static AddressManager getInstance() {
        return INSTANCE;
    }
}
