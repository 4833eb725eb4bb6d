/*
 * Supplies the services behind IExtendProvider by handing back the object from another module's
 * getInstance() for each one: platform helper, log, config file, thread pool, three data
 * reporters, HTTP scheduler and matrix config. Every getter follows the same two-step path. First
 * it asks PatchProxy whether the shared changeQuickRedirect should handle the call, and if so it
 * returns the dispatched object cast to the getter's return type. Otherwise it returns the default
 * instance. The getters take no arguments, keep no state of their own and can be called in any
 * order.
 */
package com.sankuai.xm.login.extendimpl;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.extendimpl.PlatformHelperImpl;
import com.sankuai.xm.extend.IBaseLog;
import com.sankuai.xm.extend.IConfigFile;
import com.sankuai.xm.extend.IDataReportCat;
import com.sankuai.xm.extend.IDataReportMagic;
import com.sankuai.xm.extend.IDataReportTraffic;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.IMatrixConfig;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.hornconfig.HornSDK;
import com.sankuai.xm.log.MLogImpl;
import com.sankuai.xm.monitor.ElephantMonitorService;
import com.sankuai.xm.monitor.cat.CatMonitorManager;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;
import com.sankuai.xm.threadpool.BaseScheduler;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

public class LoginExtendImpl implements IExtendProvider {
    /**
     * The only state in the class. It is static, so one value is shared by every instance and
     * every getter, and it is public and non-final, so code outside this class can assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, so it always happens before the first getter call.
        Paladin.record(-7791453498948887335L);
    }

    @Override
    public IPlatformHelper getPlatformHelper() {
        // The getters take no parameters, so an empty array is passed. The same array goes to both
        // isSupport and accessDispatch, keeping the check and the dispatch consistent.
        Object[] args = new Object[0];
        // Each getter passes its own distinct key string and the same long constant. The redirect
        // can therefore be checked separately for each method, not once for the whole class.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90d10abaaed5e4b3809d230673a94f90",
                6917529027641081856L)) {
            // Only reached when isSupport returned true. The cast throws ClassCastException if the
            // dispatched object does not implement IPlatformHelper.
            return (IPlatformHelper) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "90d10abaaed5e4b3809d230673a94f90");
        }
        // This is the default path, taken whenever the redirect check fails.
        return PlatformHelperImpl.getInstance();
    }

    @Override
    public IBaseLog getLog() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "59c9c4a36c12150e7b98bdd732cab823",
                6917529027641081856L)) {
            return (IBaseLog) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "59c9c4a36c12150e7b98bdd732cab823");
        }
        // Logging falls back to the MLogImpl instance.
        return MLogImpl.getInstance();
    }

    @Override
    public IConfigFile getConfigFile() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "845cdf26feb97b062b25b3fa26abcc21",
                6917529027641081856L)) {
            return (IConfigFile) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "845cdf26feb97b062b25b3fa26abcc21");
        }
        // Configuration reads and writes fall back to the ElephantSharedPreference instance.
        return ElephantSharedPreference.getInstance();
    }

    @Override
    public BaseScheduler getThreadPool() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3c12a8976b6517ebfc0fc043ec207351",
                6917529027641081856L)) {
            return (BaseScheduler) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "3c12a8976b6517ebfc0fc043ec207351");
        }
        // Unlike most getters here, this one returns the concrete BaseScheduler type rather than
        // an I-prefixed interface.
        return ThreadPoolScheduler.getInstance();
    }

    @Override
    public IDataReportMagic getDataReportMagic() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0acdb8a79bbd91607a7d55faab842dda",
                6917529027641081856L)) {
            return (IDataReportMagic) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "0acdb8a79bbd91607a7d55faab842dda");
        }
        // Magic data reports go to ElephantMonitorService by default.
        return ElephantMonitorService.getInstance();
    }

    @Override
    public IDataReportCat getDataReportCat() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "275f507b9972dee6c2263f4752c36f82",
                6917529027641081856L)) {
            return (IDataReportCat) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "275f507b9972dee6c2263f4752c36f82");
        }
        // Cat reports go to CatMonitorManager by default.
        return CatMonitorManager.getInstance();
    }

    @Override
    public IDataReportTraffic getDataReportTraffic() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d96e7ccb2460035f58e1411bd3c73508",
                6917529027641081856L)) {
            return (IDataReportTraffic) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "d96e7ccb2460035f58e1411bd3c73508");
        }
        // Traffic reports go to TrafficStatisticsContext by default.
        return TrafficStatisticsContext.getInstance();
    }

    @Override
    public Scheduler getHttpScheduler() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b5227c78c5985362eed432526975be04",
                6917529027641081856L)) {
            return (Scheduler) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b5227c78c5985362eed432526975be04");
        }
        // This one returns the network Scheduler used for HTTP. It is separate from the thread
        // pool returned by getThreadPool.
        return HttpScheduler.getInstance();
    }

    @Override
    public IMatrixConfig getMatrixConfig() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7d65588b105a3a4d92e3b2f242745992",
                6917529027641081856L)) {
            return (IMatrixConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7d65588b105a3a4d92e3b2f242745992");
        }
        // Matrix configuration falls back to the HornSDK instance, the last of the defaults.
        return HornSDK.getInstance();
    }
}
