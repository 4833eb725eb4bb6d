/*
 * Supplies the LibraryLoader that brings in the map engine's native library, choosing between a
 * copy packed in the APK and one managed by DynLoader. SystemLibraryLoader.load first opens the
 * APK as a zip and looks for the library under the device ABI or under armeabi. If it finds one,
 * it tries SoLoader and then System.loadLibrary. Otherwise it asks DynLoader whether the library
 * is available, and either loads it or starts a download and fails this attempt. On both paths
 * success also needs NativeMap.isSoLoaded() to be true, and isDownloadingSo tells the caller
 * whether a failure came from a pending download.
 */
package com.sankuai.meituan.mapsdk.api.module.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.c;
import com.meituan.android.paladin.b;
import com.meituan.android.soloader.SoLoader;
import com.meituan.mtmap.rendersdk.NativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.provider.LibraryLoaderProvider;
import com.sankuai.meituan.mapsdk.mapcore.MapSessionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class LibraryLoaderProviderImpl implements LibraryLoaderProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("d8b2b88d589e458ad4a13542690d6fdf");
    }

    @Override
    public LibraryLoader getLibraryLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf7282a9ab513d72da76d8cb81abf2ed", 4611686018427387904L)) {
            return (LibraryLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf7282a9ab513d72da76d8cb81abf2ed");
        }
        // Each call returns a new instance, so loaders never share an isDownloadingSo flag.
        return new SystemLibraryLoader();
    }

    private static class SystemLibraryLoader extends LibraryLoader {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean load(String name) {
            // Cleared first so that a flag left by an earlier attempt that started a download does
            // not mute the reporting of this one.
            isDownloadingSo = false;
            // 优先检查APK内是否打包了so
            if (hasNativeLibrary(name)) { // 通过SoLoader加载，失败后退回System.loadLibrary
                return loadSoLibrary(name) && NativeMap.isSoLoaded();
            }
            // 否则通过DynLoader加载，不可用时触发下载
            return loadViaDynLoader(name) && NativeMap.isSoLoaded();
        }

        /**
         * Returns false, which sends load down the DynLoader path, when there is no context, no
         * application info, or the APK cannot be opened or read, since any exception is caught and
         * printed. For name "mtmap" on an "arm64-v8a" device it checks "lib/arm64-v8a/libmtmap.so"
         * and then "lib/armeabi/libmtmap.so".
         */
        private boolean hasNativeLibrary(String name) {
            if (PatchProxy.isSupport(new Object[] { name }, this, changeQuickRedirect, false, "8a47192da81823fdbd5af4bbf9c51797", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] { name }, this, changeQuickRedirect, false, "8a47192da81823fdbd5af4bbf9c51797");
            }
            Context context = MapSessionInfo.getContext();
            if (context == null) {
                return false;
            }
            ApplicationInfo aInfo = context.getApplicationInfo();
            if (aInfo == null) {
                return false;
            }
            boolean hasLib = false;
            try {
                // try-with-resources closes the zip even when getEntry throws.
                try (ZipFile zipFile = new ZipFile(aInfo.sourceDir)) {
                    hasLib = zipFile.getEntry("lib/" + Build.CPU_ABI + "/lib" + name + ".so") != null || zipFile.getEntry("lib/armeabi" + "/lib" + name + ".so") != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasLib;
        }

        /**
         * Succeeds if either load call returns without throwing. Any Throwable from SoLoader
         * counts as failure and leads to the System.loadLibrary fallback, whose Error is printed
         * rather than passed on.
         */
        private boolean loadSoLibrary(String name) {
            if (PatchProxy.isSupport(new Object[] { name }, this, changeQuickRedirect, false, "5c60d7c5310acaa6096452e77ef506ef", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] { name }, this, changeQuickRedirect, false, "5c60d7c5310acaa6096452e77ef506ef");
            }
            boolean isLoad = false;
            try {
                SoLoader.b(name);
                isLoad = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (!isLoad) {
                try {
                    System.loadLibrary(b.b(name));
                    isLoad = true;
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            return isLoad;
        }

        /**
         * Returns true only when DynLoader reports the library available and then either
         * DynLoader.load or the System.loadLibrary fallback succeeds.
         */
        private boolean loadViaDynLoader(String name) {
            if (PatchProxy.isSupport(new Object[] { name }, this, changeQuickRedirect, false, "6b5f20fd5c84a1d0f97ce5359c56440b", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[] { name }, this, changeQuickRedirect, false, "6b5f20fd5c84a1d0f97ce5359c56440b");
            }
            boolean isLoad;
            // 检测是否下载so文件
            if (MapSessionInfo.getContext() != null) {
                isLoad = DynLoader.available(MapSessionInfo.getContext(), name, 1);
            } else {
                isLoad = DynLoader.available(name, 1);
            }
            if (isLoad) {
                isLoad = DynLoader.load(name);
                if (!isLoad) {
                    try {
                        System.loadLibrary(b.b(name));
                        isLoad = true;
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
                return isLoad;
            } else {// so不可用，触发下载，本次加载失败
                // Setting the flag before returning false lets LibraryLoader.load() skip its
                // failure smell and report, and because loaded stays false there, a later call
                // runs this check again.
                isDownloadingSo = true;
                // The download request names only this one library.
                List<String> names = new ArrayList<>();
                names.add(name);
                c libConfig = new c.a().a(names).b;
                // Both callbacks are empty, so the outcome of the download is not acted on here.
                DynLoader.toggleDownload(new com.meituan.android.loader.b() {
                    @Override
                    public void onDynDownloadSuccess() {
                    }

                    @Override
                    public void onDynDownloadFailure() {
                    }
                }, libConfig, false);
                return false;
            }
        }
    }
}
