package com.sankuai.meituan.enterprise.shell;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.probe.leaklink.analysis.monitor.LeakReporter;
import com.sankuai.waimai.router.common.PageAnnotationHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.generated.UriRouter_RouterPage_f85175ccb592520c245b5c27a5568e72;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_2c0d735b6a5a9506d6cb324cdf3dff7d;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_3730d5c56c972752cb07094ff08704e;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_e62d53df4528510f2f353498b70c2cd9;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_eebfcdcd72902a7c709d1b7da65226af;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_f4e56314e8a85a132c3a342bdd3206a0;
import com.sankuai.waimai.router.generated.UriRouter_RouterUri_f85175ccb592520c245b5c27a5568e72;
import com.sankuai.wme.UriRouter;
import com.sankuai.wme.base.probe.ProbReportService;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.environment.sdk.other.SeedSdkAsyncTask;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.login.StateManager;
import com.sankuai.xm.login.extendimpl.LoginExtendImpl;

/**
 * The app's init, run once a process from the application's onCreate (the pages call it too): loads
 * the route tables, hands the IM SDK the application context, runs the start-up task and sends the
 * leak probes' reports to {@link ProbReportService}.
 */
public class AppShellManager {

    private static final AppShellManager INSTANCE = new AppShellManager();

    /** The application the init last ran for: once a process. */
    private Context initialized;

    public static AppShellManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        Context app = WmeBundleFactory.createBundle();
        if (initialized == app) {
            return;
        }
        initialized = app;
        loadRoutes();
        LifecycleService.getInstance().init(app);
        ExtendManager.getInstance().setExtendProvider(new LoginExtendImpl());
        StateManager.setAppStateAutoCheck(app, true);
        new SeedSdkAsyncTask().execute((Application) app);
        LeakReporter.getInstance().reporter = new LeakReporter.Reporter() {
            @Override
            public void report(String leakInfo, String processName, boolean dumpFinish, String actionFilterKey, int dumpMode) {
                ProbReportService.reportOomAnalysis(WmeBundleFactory.createBundle(), processName, leakInfo, dumpFinish, dumpMode);
            }
        };
    }

    /** The tables that match the pages in the app come first; a path keeps its first target. */
    private static void loadRoutes() {
        UriAnnotationHandler handler = UriRouter.getInstance().getUriAnnotationHandler();
        new UriRouter_RouterUri_3730d5c56c972752cb07094ff08704e().init(handler);
        new UriRouter_RouterUri_eebfcdcd72902a7c709d1b7da65226af().init(handler);
        new UriRouter_RouterUri_f4e56314e8a85a132c3a342bdd3206a0().init(handler);
        new UriRouter_RouterUri_2c0d735b6a5a9506d6cb324cdf3dff7d().init(handler);
        new UriRouter_RouterUri_e62d53df4528510f2f353498b70c2cd9().init(handler);
        new UriRouter_RouterUri_f85175ccb592520c245b5c27a5568e72().init(handler);
        new UriRouter_RouterPage_f85175ccb592520c245b5c27a5568e72().init(new PageAnnotationHandler(handler));
    }
}
