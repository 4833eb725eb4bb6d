package com.sankuai.meituan.mapsdk.core.annotations;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Same scheme for line joins and caps: an ordinal goes in, a case number comes out, and any
 * constant not listed reads 0.
 */
public final class LineAnnotation$1 {
    public static ChangeQuickRedirect quickRedirect;
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineJoinType = new int[LineAnnotation.LineJoinType.values().length];
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineCapType;

    static {
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineJoinType[LineAnnotation.LineJoinType.Round.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineJoinType[LineAnnotation.LineJoinType.Bevel.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineJoinType[LineAnnotation.LineJoinType.Miter.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Round is in both enums but reads 1 in the join table and 2 here, because each table is
        // indexed on its own.
        $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineCapType = new int[LineAnnotation.LineCapType.values().length];
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineCapType[LineAnnotation.LineCapType.Square.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineCapType[LineAnnotation.LineCapType.Round.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$annotations$LineAnnotation$LineCapType[LineAnnotation.LineCapType.Butt.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
