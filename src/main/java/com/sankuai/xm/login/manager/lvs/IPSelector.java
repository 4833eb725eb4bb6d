package com.sankuai.xm.login.manager.lvs;

import com.sankuai.xm.login.ipspeed.IPSpeedProcessor;
import com.sankuai.xm.network.setting.BaseDefaultSettings;
import com.sankuai.xm.network.setting.DefaultDevelopSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of the IM signal server: the setting KEY_ADDRESS (a system property, "host:port"
 * items separated by commas), else the fallback host and port of DefaultDevelopSettings, the SDK's
 * only settings. Addresses that the speed test has timed come first, fastest first.
 */
public class IPSelector {
    public static final String KEY_ADDRESS = "xm.login.address";
    public static volatile IPSelector sInstance;

    private final BaseDefaultSettings mSettings = new DefaultDevelopSettings();

    public static IPSelector getInstance() {
        if (sInstance == null) {
            synchronized (IPSelector.class) {
                if (sInstance == null) {
                    sInstance = new IPSelector();
                }
            }
        }
        return sInstance;
    }

    public List<Address> getAddressList() {
        String setting = System.getProperty(KEY_ADDRESS,
                mSettings.getFallbackHost() + ":" + (mSettings.getFallbackPort() & 0xFFFF));
        List<Address> configured = new ArrayList<>();
        for (String item : setting.split(",")) {
            Address address = Address.parse(item);
            if (address != null && !configured.contains(address)) {
                configured.add(address);
            }
        }
        List<Address> addresses = new ArrayList<>();
        for (Address address : IPSpeedProcessor.getInstance().getSpeedList()) {
            if (configured.contains(address)) {
                addresses.add(address);
            }
        }
        for (Address address : configured) {
            if (!addresses.contains(address)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    public static String getConnectIp(Address address) {
        return address.getHost();
    }
}
