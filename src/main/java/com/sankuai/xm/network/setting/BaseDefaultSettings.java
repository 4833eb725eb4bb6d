package com.sankuai.xm.network.setting;

/**
 * The servers of one environment: the IM signal server to fall back on when no LVS address is
 * known, the HTTP hosts, and an optional DNS server.
 */
public abstract class BaseDefaultSettings {
    public abstract EnvType getType();

    public abstract String getFallbackHost();

    public abstract short getFallbackPort();

    public abstract String getHttpHost(boolean bSSL);

    public abstract String getHttpHost2();

    public abstract boolean isOpenLVS();

    public abstract String getDNS();

    public abstract short getDNSPort();
}
