package com.sankuai.meituan.mapsdk.maps;

/**
 * The base of each vendor's map implementation.
 */
public abstract class AbsMTMap extends MTMap {
}
