package com.sankuai.xm.base.util.net;

/**
 * HTTP timeouts in milliseconds for the network at hand: shorter on Wi-Fi, longer on others.
 */
public class HttpTimeSelector {
    private final boolean mWifi;

    public HttpTimeSelector() {
        mWifi = NetMonitor.getNetType() == NetMonitor.NET_WIFI;
    }

    public long getConnectTime() {
        return mWifi ? 10000 : 15000;
    }

    public long getReadTime() {
        return mWifi ? 15000 : 30000;
    }
}
