package com.sankuai.wme.seed;

/**
 * What the seed log reads from the app: how many logs go in one upload, and whose logs they are.
 */
public interface SeedAppInfo {

    int getBatchSize();

    String getAcctId();

    String getPoiId();
}
