/*
 * Loads the map engine's native library at most once per process and reports the outcome. The
 * static load() hands the work to whichever LibraryLoader is installed in loader and stores the
 * result in the shared loaded flag. It passes that result to InnerInitializer and, on success,
 * finishes SDK setup through MapInitializer before timing and reporting. A subclass sets
 * isDownloadingSo to show that its failure is still pending, which mutes the usual failure reports
 * for that attempt.
 */
package com.sankuai.meituan.mapsdk.api.module.loader;

import android.os.SystemClock;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.mtmap.rendersdk.InnerInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.module.ModuleProviderImpl;
import com.sankuai.meituan.mapsdk.core.MapSniffer;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.util.HashMap;
import java.util.Map;

public abstract class LibraryLoader {

    public static final String LIB_NAME = "mtmap";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every loader instance: once true, load() skips all work, and while false each call
     * tries again.
     */
    public static boolean loaded;

    /**
     * Built during class initialization from the provider chain, so whatever that chain returns is
     * the loader in use until setLibraryLoader replaces it.
     */
    public static final LibraryLoader DEFAULT = new ModuleProviderImpl().createLibraryLoaderProvider().getLibraryLoader();

    public static volatile LibraryLoader loader = DEFAULT;
    /**
     * Written by the subclass's load and read by the static load() right after that call; true
     * mutes both the failure smell and the cat report for that attempt.
     */
    public boolean isDownloadingSo = false;

    /**
     * Only affects calls made while loaded is still false; after a successful load the new loader
     * is never consulted.
     */
    public static void setLibraryLoader(LibraryLoader loader) {
        LibraryLoader.loader = loader;
    }

    /**
     * 加载地图引擎的so，并上报加载结果。
     */
    public synchronized static void load() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b02531884a218cc7f28c1b25b11adb83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b02531884a218cc7f28c1b25b11adb83");
            return;
        }
        long time = SystemClock.elapsedRealtime();
        try {
            if (!loaded) {
                loaded = loader.load(LIB_NAME);
                InnerInitializer.setSoLoaded(loaded);
                Map<String, String> reportStatus;
                Map<String, Float> reportStats;
                if (loaded) {
                    MapInitializer.realInitMapSDK();
                    Sniffer.normal("MD_map", "mt_sdk", MapSniffer.Type.LIBRARY_LOAD);
                    // Measured after realInitMapSDK and the Sniffer call, so it includes SDK setup
                    // time: starting at 1000 ms and reaching this line at 1250 ms gives 250f.
                    long loadTime = SystemClock.elapsedRealtime() - time;
                    reportStatus = new HashMap<>();
                    reportStats = new HashMap<>();
                    reportStatus.put("status", "1");
                    reportStats.put("MTMapEngineLoadTime", (float) loadTime);
                    reportStats.put("MTMapEngineLoadStatus", 1f);
                } else {
                    if (!loader.isDownloadingSo) {
                        Sniffer.smell("MD_map", "mt_sdk", MapSniffer.Type.LIBRARY_LOAD, "Failed to load native shared library", MapSniffer.buildLog("DynLoader load so failed"));
                    }
                    reportStatus = new HashMap<>();
                    reportStats = new HashMap<>();
                    reportStatus.put("status", "0");
                    reportStats.put("MTMapEngineLoadStatus", 0f);
                }
                // Skipped whenever the loader flags a pending download, so that attempt leaves no
                // cat report.
                if (!loader.isDownloadingSo) {
                    MapReport.mapCatReport(reportStatus, reportStats);
                }
            }
        } catch (UnsatisfiedLinkError e) {
            // This path reports failure regardless of isDownloadingSo, unlike the normal failure
            // branch above.
            loaded = false;
            MapLog.error("Failed to load native shared library." + e.getLocalizedMessage());
            Sniffer.smell("MD_map", "mt_sdk", MapSniffer.Type.LIBRARY_LOAD, "Failed to load native shared library", MapSniffer.buildLog(e.getLocalizedMessage()));
            Map<String, String> reportStatus = new HashMap<>();
            Map<String, Float> reportStats = new HashMap<>();
            reportStatus.put("status", "0");
            reportStats.put("MTMapEngineLoadStatus", 0f);
            MapReport.mapCatReport(reportStatus, reportStats);
        }
    }

    /**
     * Returns whether the named library is ready to use; it may throw UnsatisfiedLinkError, which
     * load() catches and reports as a failure.
     */
    public abstract boolean load(String name);
}
