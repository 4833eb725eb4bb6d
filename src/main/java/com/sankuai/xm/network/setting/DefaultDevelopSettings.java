/*
 * Supplies the develop-environment settings: a fixed fallback socket host and port, and one HTTP
 * host for both getters. LVS is switched on, and there is no DNS server (null host, port 0).
 */
package com.sankuai.xm.network.setting;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultDevelopSettings extends BaseDefaultSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String SOCKET_HOST_FALLBACK_DEFAULT = "signal.test.example";
    public final static short SOCKET_PORT_FALLBACK_DEFAULT = 80;

    static {
        Paladin.record(8275101439485915279L);
    }

    @Override
    public EnvType getType() {
        return EnvType.ENV_DEVELOP;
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
        return "http://api.dev.example";
    }

    @Override
    public String getHttpHost2() {
        return "http://api.dev.example";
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
