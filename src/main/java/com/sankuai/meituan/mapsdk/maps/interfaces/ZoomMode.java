package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Whose zoom levels the caller uses: the map's own (MEITUAN), or the levels of the Tencent or Amap
 * maps, which differ from the map's by a fixed offset.
 */
public enum ZoomMode {
    MEITUAN,
    TENCENT,
    AMAP
}
