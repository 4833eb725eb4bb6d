package com.sankuai.meituan.mapsdk.core.gesture;

import java.util.List;

/**
 * The gesture detectors that see the map's touches, and whether a second finger is down.
 */
public class AndroidGesturesManager {
    public final List<BaseGesture> detectors;
    public boolean multiPointerDown;

    public AndroidGesturesManager(List<BaseGesture> detectors) {
        this.detectors = detectors;
    }
}
