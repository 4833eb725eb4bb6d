/*
 * Holds the process-wide ModuleProvider and, whenever a new one is set, installs the library
 * loader and HTTP utility provider it creates.
 */
package com.sankuai.meituan.mapsdk.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.module.ModuleProviderImpl;
import com.sankuai.meituan.mapsdk.api.module.http.HttpUtil;
import com.sankuai.meituan.mapsdk.api.module.loader.LibraryLoader;
import com.sankuai.meituan.mapsdk.api.provider.ModuleProvider;

public abstract class ModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ModuleProvider DEFAULT = new ModuleProviderImpl();

    /**
     * volatile so a provider swapped on one thread is seen by readers on others; DEFAULT's loader
     * and HTTP provider are installed here only if it is passed to setModuleProvider.
     */
    public static volatile ModuleProvider moduleProvider = DEFAULT;

    public static void setModuleProvider(ModuleProvider provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true, "321dafd92a64af3b083f30c00a253baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true, "321dafd92a64af3b083f30c00a253baf");
            return;
        }
        // Must be assigned first because the next two lines read both providers from
        // moduleProvider, not from the argument.
        moduleProvider = provider;
        LibraryLoader.setLibraryLoader(moduleProvider.createLibraryLoaderProvider().getLibraryLoader());
        HttpUtil.setHttpUtilProvider(moduleProvider.createHttpUtilProvider());
    }
}
