/*
 * Supplies the map's default modules: a new LibraryLoaderProviderImpl on each call, and the shared
 * HttpUtil.DEFAULT instance for the engine's HTTP requests, so every caller gets the same HTTP
 * provider.
 */
package com.sankuai.meituan.mapsdk.api.module;

import com.sankuai.meituan.mapsdk.api.module.http.HttpUtil;
import com.sankuai.meituan.mapsdk.api.module.loader.LibraryLoaderProviderImpl;
import com.sankuai.meituan.mapsdk.api.provider.HttpUtilProvider;
import com.sankuai.meituan.mapsdk.api.provider.LibraryLoaderProvider;
import com.sankuai.meituan.mapsdk.api.provider.ModuleProvider;

/**
 * The default modules: the system library loader and RenderHttpManager.
 */
public class ModuleProviderImpl implements ModuleProvider {
    @Override
    public LibraryLoaderProvider createLibraryLoaderProvider() {
        return new LibraryLoaderProviderImpl();
    }

    @Override
    public HttpUtilProvider createHttpUtilProvider() {
        return HttpUtil.DEFAULT;
    }
}
