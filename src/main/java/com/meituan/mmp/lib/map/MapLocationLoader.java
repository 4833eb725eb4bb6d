package com.meituan.mmp.lib.map;

import com.meituan.msi.location.LocationLoader;

/**
 * Location source of the map component.
 */
public interface MapLocationLoader extends LocationLoader {
}
