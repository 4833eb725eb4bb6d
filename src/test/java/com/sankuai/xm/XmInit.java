package com.sankuai.xm;

import android.content.Context;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.extendimpl.PlatformHelperImpl;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IBaseLog;
import com.sankuai.xm.extend.IConfigFile;
import com.sankuai.xm.extend.IDataReportCat;
import com.sankuai.xm.extend.IDataReportMagic;
import com.sankuai.xm.extend.IDataReportTraffic;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.IMatrixConfig;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;
import com.sankuai.xm.extendwrapper.HttpSchedulerWrapper;
import com.sankuai.xm.extendwrapper.MatrixConfigWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.hornconfig.HornSDK;
import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.threadpool.BaseScheduler;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

/**
 * The app's init for the SDK's base layer, as AppShellManager runs it, on a fresh process: the
 * singletons of earlier tests are dropped first. The provider hands out this layer's
 * implementations (the login layer's LoginExtendImpl adds the log, monitors and HTTP).
 */
public final class XmInit {
    public static IBaseLog log;
    public static Scheduler httpScheduler;

    private XmInit() {
    }

    public static void freshProcess() {
        ExtendManager.sInstance = null;
        BaseLogWrapper.sInstance = null;
        BaseLogWrapper.sTarget = null;
        ThreadPoolWrapper.sInstance = null;
        ThreadPoolWrapper.sTarget = null;
        ConfigFileWrapper.sInstance = null;
        ConfigFileWrapper.sTarget = null;
        PlatformHelperWrapper.sInstance = null;
        PlatformHelperWrapper.sTarget = null;
        MatrixConfigWrapper.sInstance = null;
        MatrixConfigWrapper.sTarget = null;
        HttpSchedulerWrapper.sInstance = null;
        HttpSchedulerWrapper.sTarget = null;
        LifecycleService.sInstance = null;
        ElephantSharedPreference.sInstance = null;
        HornSDK.sInstance = null;
        log = null;
        httpScheduler = null;
    }

    public static void init(Context context) {
        LifecycleService.getInstance().init(context);
        ExtendManager.getInstance().setExtendProvider(new IExtendProvider() {
            @Override
            public IConfigFile getConfigFile() {
                return ElephantSharedPreference.getInstance();
            }

            @Override
            public IDataReportCat getDataReportCat() {
                return null;
            }

            @Override
            public IDataReportMagic getDataReportMagic() {
                return null;
            }

            @Override
            public IDataReportTraffic getDataReportTraffic() {
                return null;
            }

            @Override
            public Scheduler getHttpScheduler() {
                return httpScheduler;
            }

            @Override
            public IBaseLog getLog() {
                return log;
            }

            @Override
            public IMatrixConfig getMatrixConfig() {
                return HornSDK.getInstance();
            }

            @Override
            public IPlatformHelper getPlatformHelper() {
                return PlatformHelperImpl.getInstance();
            }

            @Override
            public BaseScheduler getThreadPool() {
                return ThreadPoolScheduler.getInstance();
            }
        });
    }
}
