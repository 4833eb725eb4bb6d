/*
 * Holds string constants for the search services, plus empty annotation types with source
 * retention. The compiler discards those annotations, so they mark which values a parameter takes
 * for readers and tools but enforce nothing at runtime. The class holds only static members and
 * cannot be instantiated.
 */
package com.sankuai.meituan.mapsdk.services.base;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SearchConstant {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("83d8c93cd4958d3e2b30592c30e8ad93");
    }

    public SearchConstant() {
        // Public but always throws, so the constants can only be reached statically.
        throw new UnsupportedOperationException("Utility should not be Instance");
    }

    /**
     * These three values are lower-case, unlike every other constant in this class.
     */
    public static final String WEIGHT = "weight";
    public static final String DISTANCE = "distance";
    public static final String CATEGORY = "category";

    public static final String CITY = "CITY";
    public static final String NEARBY = "NEARBY";
    public static final String RETALL = "RETALL";
    /**
     * Unlike its neighbours, this value is a non-ASCII literal rather than the constant's own
     * name, so it must be compared or sent exactly as written.
     */
    public static final String BUSINESS_AREA = "商圈";
    public static final String ADMIN = "ADMIN";

    public static final String WAIMAI = "WAIMAI";
    public static final String GENERAL = "GENERAL";
    public static final String HOTEL = "HOTEL";

    public static final String WAIMAI_POI = "WAIMAI_POI";
    public static final String WAIMAI_ADDR = "WAIMAI_ADDR";

    public static final String NIGHT_ENABLE = "NIGHT_ENABLE";
    public static final String AVOID_TOLLROAD = "AVOID_TOLLROAD";
    public static final String LESS_WALK = "LESS_WALK";
    public static final String LESS_TRANSFER = "LESS_TRANSFER";

    /**
     * Source retention and no members: these annotations carry no values, so they document which
     * constants fit a parameter without checking them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderBy {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrivingStrategy {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface TransitStrategy {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface RidingStrategy {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface WalkingStrategy {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioPoi {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioRegeo {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTextRegeo {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTip {}

    public static final String DRIVING = "DRIVING";
    public static final String WALKING = "WALKING";
    public static final String TRANSIT = "TRANSIT";
    public static final String RIDING = "RIDING";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public static final String SHORTEST = "SHORTEST";
    public static final String FASTEST = "FASTEST";

    @Retention(RetentionPolicy.SOURCE)
    public @interface REGION {}

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterName {}

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterValue {}
}
