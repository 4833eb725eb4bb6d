/*
 * Hands the map SDK the LibraryLoader that loads its engine library.
 */
package com.sankuai.meituan.mapsdk.api.provider;

import com.sankuai.meituan.mapsdk.api.module.loader.LibraryLoader;

public interface LibraryLoaderProvider {
    LibraryLoader getLibraryLoader();
}
