package com.sankuai.waimai.addrsdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class GeoUtils {
    private GeoUtils() {
    }

    /** The value rounded half up to that many decimals. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether two points are the same at 6 decimals. */
    public static boolean isSameLocation(double latitude1, double longitude1, double latitude2, double longitude2) {
        return round(latitude1, 6) == round(latitude2, 6) && round(longitude1, 6) == round(longitude2, 6);
    }
}
