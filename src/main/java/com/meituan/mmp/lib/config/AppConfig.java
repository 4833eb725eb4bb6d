package com.meituan.mmp.lib.config;

/**
 * Config of one mini program.
 */
public class AppConfig {
    public final String appId;

    public AppConfig(String appId) {
        this.appId = appId;
    }
}
