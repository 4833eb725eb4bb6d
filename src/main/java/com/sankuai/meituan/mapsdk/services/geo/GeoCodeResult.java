/*
 * Gson fills these fields from a geocoding answer; the "lat,lng" location suits
 * MapUtils.strToLatlng.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import com.google.gson.annotations.SerializedName;

/**
 * Where an address is.
 */
public class GeoCodeResult {
    @SerializedName("formatted_address") public String formattedAddress;
    /** "lat,lng" */
    public String location;
    public String level;
}
