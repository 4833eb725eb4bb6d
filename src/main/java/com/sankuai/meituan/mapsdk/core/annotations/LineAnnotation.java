package com.sankuai.meituan.mapsdk.core.annotations;

/**
 * A line on the map: how its segments join and how its ends are drawn.
 */
public class LineAnnotation {
    public enum LineJoinType {
        Round,
        Bevel,
        Miter
    }

    public enum LineCapType {
        Square,
        Round,
        Butt
    }
}
