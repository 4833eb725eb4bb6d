package com.meituan.android.yoda.plugins;

/**
 * Where the verification server is. Its base URL is one setting: the system property
 * {@value #BASE_URL_PROPERTY}, with {@value #DEFAULT_BASE_URL} when it is not set.
 */
public final class PluginManager {
    public static final String BASE_URL_PROPERTY = "yoda.base.url";
    public static final String DEFAULT_BASE_URL = "https://verify.example/";

    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** Ends with a slash, so paths are appended to it. */
    public String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
