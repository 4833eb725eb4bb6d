/*
 * Parses "lat,lng" text into a LatLng, and gives null instead of throwing on bad input.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class MapUtils {
    private MapUtils() {
    }

    /** "lat,lng" to a LatLng; null when the text is not two numbers. */
    public static LatLng strToLatlng(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Any part count other than two fails, as "1,2,3" does; "1," also fails, because split
        // drops the trailing empty part. Spaces are trimmed, so " 39.9, 116.4" parses.
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
