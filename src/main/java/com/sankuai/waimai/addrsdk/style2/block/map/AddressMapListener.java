package com.sankuai.waimai.addrsdk.style2.block.map;

/**
 * Told the map centre the user settled on, rounded to 6 decimals.
 */
public interface AddressMapListener {
    void onCenterChanged(double latitude, double longitude);
}
