package com.sankuai.meituan.mapsdk.core.render.model;

/**
 * The geometry kinds of a map feature.
 */
public enum FeatureType {
    Point,
    Line,
    Polygon,
    MultiPolygon
}
