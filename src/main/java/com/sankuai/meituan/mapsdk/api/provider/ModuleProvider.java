package com.sankuai.meituan.mapsdk.api.provider;

/**
 * Supplies the map's swappable modules: how the engine library is loaded and how it makes requests.
 */
public interface ModuleProvider {
    LibraryLoaderProvider createLibraryLoaderProvider();

    HttpUtilProvider createHttpUtilProvider();
}
