package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.core.render.model.FeatureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;

/**
 * Holds lookup tables that turn an enum constant's ordinal into a case number from 1 to n.
 * Switches over these enums then do not rely on the ordinal values themselves staying fixed.
 */
public final class Transform$3 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Sized from values().length at class load, so every ordinal has a slot. Constants not
     * assigned below keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType = new int[CameraUpdateMessage.CameraUpdateType.values().length];
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType;
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$Transform$GestureType;

    static {
        // Each entry is set in its own try. If a constant is absent from the enum at run time, the
        // NoSuchFieldError skips only that entry and the rest of the table still fills.
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION_WITH_PADDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_WITH_PIXEL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.SCROLL_BY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.ZOOM_BY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.ZOOM_IN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.ZOOM_OUT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$CameraUpdateMessage$CameraUpdateType[CameraUpdateMessage.CameraUpdateType.ZOOM_TO.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // Case numbers restart at 1 in each table and mean nothing outside it.
        $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType = new int[FeatureType.values().length];
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType[FeatureType.Point.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType[FeatureType.Line.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType[FeatureType.Polygon.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$render$model$FeatureType[FeatureType.MultiPolygon.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // OnClick reads 1 and OnDrag reads 2; any other gesture constant reads 0.
        $SwitchMap$com$sankuai$meituan$mapsdk$core$Transform$GestureType = new int[Transform.GestureType.values().length];
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$Transform$GestureType[Transform.GestureType.OnClick.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$Transform$GestureType[Transform.GestureType.OnDrag.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
