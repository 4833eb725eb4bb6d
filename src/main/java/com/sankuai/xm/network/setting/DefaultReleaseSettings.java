package com.sankuai.xm.network.setting;

/**
 * Settings for the release environment, laid out as DefaultDevelopSettings (the hosts are
 * placeholders).
 */
public class DefaultReleaseSettings extends BaseDefaultSettings {
    public final static String SOCKET_HOST_FALLBACK_DEFAULT = "signal.example";
    public final static short SOCKET_PORT_FALLBACK_DEFAULT = 443;

    @Override
    public EnvType getType() {
        return EnvType.ENV_RELEASE;
    }

    @Override
    public String getFallbackHost() {
        return SOCKET_HOST_FALLBACK_DEFAULT;
    }

    @Override
    public short getFallbackPort() {
        return SOCKET_PORT_FALLBACK_DEFAULT;
    }

    @Override
    public String getHttpHost(boolean bSSL) {
        return bSSL ? "https://api.example" : "http://api.example";
    }

    @Override
    public String getHttpHost2() {
        return "https://api.example";
    }

    @Override
    public boolean isOpenLVS() {
        return true;
    }

    @Override
    public String getDNS() {
        return null;
    }

    @Override
    public short getDNSPort() {
        return 0;
    }
}
