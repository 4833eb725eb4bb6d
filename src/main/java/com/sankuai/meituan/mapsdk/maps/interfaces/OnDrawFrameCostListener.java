package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Told how long each drawn frame took.
 */
public interface OnDrawFrameCostListener {
    void onDrawFrameCost(long costMillis);
}
