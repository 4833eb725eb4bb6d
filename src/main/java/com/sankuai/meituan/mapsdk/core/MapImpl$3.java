package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Maps each TransformMoveCacheType ordinal to a fixed case number 1 to 4, so switches keep working
 * if constants are reordered; unlisted slots stay 0.
 */
public final class MapImpl$3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType = new int[TransformMoveCache.TransformMoveCacheType.values().length];

    static {
        // NoSuchFieldError is swallowed so a missing constant leaves its slot 0 instead of failing
        // class initialization.
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[TransformMoveCache.TransformMoveCacheType.MOVE_CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[TransformMoveCache.TransformMoveCacheType.ANIMATE_CAMERA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[TransformMoveCache.TransformMoveCacheType.STOP_ANIMATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[TransformMoveCache.TransformMoveCacheType.CHANGE_TILT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
