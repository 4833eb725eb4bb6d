package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.api.MapViewOptions;

/**
 * What MapViewImpl passes on to its map: the options, and the state kept across a re-creation.
 */
public interface IMapViewInternal {
    void initialize(MapViewOptions options);

    void saveInstanceState(MapMemo memo);

    void restoreInstanceState(MapMemo memo);
}
