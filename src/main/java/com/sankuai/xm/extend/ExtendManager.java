/*
 * Holds the single host-supplied IExtendProvider and implements that same interface by forwarding
 * each getter to it, so library code can ask ExtendManager.getInstance() for logging, config,
 * thread pools, HTTP scheduling and reporters. Until setExtendProvider runs, every getter except
 * getPlatformHelper returns null. Registering a provider also makes BaseLogWrapper re-read its log
 * target, because the wrapper caches the result of getLog rather than asking on each call.
 */
package com.sankuai.xm.extend;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;
import com.sankuai.xm.network.Scheduler;
import com.sankuai.xm.threadpool.BaseScheduler;

public class ExtendManager implements IExtendProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ExtendManager sInstance;
    /**
     * Null until setExtendProvider; replacing it changes what every forwarding getter returns from
     * then on.
     */
    public IExtendProvider mIExtendProvider = null;

    static {
        Paladin.record(-9153136041001694250L);
    }

    /**
     * Creates the one instance lazily with double-checked locking on the class object; the second
     * check inside the lock keeps two racing threads from each building one.
     */
    public static ExtendManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = ExtendManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "75efd61a3a05ca7b941cb66c95882891", 6917529027641081856L)) {
            return (ExtendManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "75efd61a3a05ca7b941cb66c95882891");
        }
        if (sInstance == null) {
            synchronized (ExtendManager.class) {
                if (sInstance == null) {
                    sInstance = new ExtendManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the provider first and only then asks BaseLogWrapper to fetch getLog, because
     * setTarget reads through this manager and would otherwise cache the previous provider's log.
     * If the wrapper does not exist yet, its getInstance runs setTarget while creating it, so on
     * that first call the lookup happens twice.
     */
    public void setExtendProvider(IExtendProvider iExtendProvider) {
        Object[] objArr = {iExtendProvider};
        ChangeQuickRedirect changeQuickRedirect = ExtendManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f2a1764498fa83b776e52e56ca1d09b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f2a1764498fa83b776e52e56ca1d09b");
            return;
        }
        this.mIExtendProvider = iExtendProvider;
        BaseLogWrapper.getInstance().setTarget();
    }

    /**
     * Dereferences mIExtendProvider directly, so setExtendProvider must have run before this is
     * called.
     */
    @Override // com.sankuai.xm.extend.IExtendProvider
    public IPlatformHelper getPlatformHelper() {
        return this.mIExtendProvider.getPlatformHelper();
    }

    /**
     * Null without a provider; BaseLogWrapper.setTarget then caches null and prints a notice.
     */
    @Override // com.sankuai.xm.extend.IExtendProvider
    public IBaseLog getLog() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getLog();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public IConfigFile getConfigFile() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getConfigFile();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public BaseScheduler getThreadPool() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getThreadPool();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public IDataReportMagic getDataReportMagic() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getDataReportMagic();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public IDataReportCat getDataReportCat() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getDataReportCat();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public IDataReportTraffic getDataReportTraffic() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getDataReportTraffic();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public Scheduler getHttpScheduler() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getHttpScheduler();
    }

    @Override // com.sankuai.xm.extend.IExtendProvider
    public IMatrixConfig getMatrixConfig() {
        IExtendProvider iExtendProvider = this.mIExtendProvider;
        if (iExtendProvider == null) {
            return null;
        }
        return iExtendProvider.getMatrixConfig();
    }
}
