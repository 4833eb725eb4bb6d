package com.sankuai.meituan.mapsdk.services.geo;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.services.base.Admin;

import java.util.List;

/**
 * What is at a location: its address and the regions it lies in.
 */
public class ReGeoCodeResult {
    @SerializedName("formatted_address") public String formattedAddress;
    public List<Admin> admins;
}
