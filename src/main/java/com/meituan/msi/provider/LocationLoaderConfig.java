package com.meituan.msi.provider;

/**
 * How a location loader is to run.
 */
public class LocationLoaderConfig {
    /**
     * Which caller asks, e.g. the API name.
     */
    public String businessId;
    public long intervalMs = 1000;
}
