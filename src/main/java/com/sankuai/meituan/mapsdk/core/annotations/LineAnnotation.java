/*
 * Declares how a line's segments join and how its ends are drawn. SwitchCases tables give each of
 * these enum constants a fixed case number for switches on them.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.meituan.robust.ChangeQuickRedirect;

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

    /**
     * Round appears in both enums, but each table is indexed by its own enum's ordinals, so
     * LineJoinType.Round maps to 1 while LineCapType.Round maps to 2.
     */
    public static final class SwitchCases {
        public static ChangeQuickRedirect quickRedirect;
        public static final int[] LINE_JOIN_TYPE_CASES = new int[LineAnnotation.LineJoinType.values().length];
        public static final int[] LINE_CAP_TYPE_CASES;

        static {
            // A constant missing at run time leaves its entry at 0, which matches no case number.
            try {
                LINE_JOIN_TYPE_CASES[LineAnnotation.LineJoinType.Round.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                LINE_JOIN_TYPE_CASES[LineAnnotation.LineJoinType.Bevel.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                LINE_JOIN_TYPE_CASES[LineAnnotation.LineJoinType.Miter.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            LINE_CAP_TYPE_CASES = new int[LineAnnotation.LineCapType.values().length];
            try {
                LINE_CAP_TYPE_CASES[LineAnnotation.LineCapType.Square.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                LINE_CAP_TYPE_CASES[LineAnnotation.LineCapType.Round.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                LINE_CAP_TYPE_CASES[LineAnnotation.LineCapType.Butt.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        }
    }
}
