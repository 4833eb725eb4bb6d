package com.meituan.msi.provider;

/**
 * How a location loader is to run.
 */
public class LocationLoaderConfig {
}
