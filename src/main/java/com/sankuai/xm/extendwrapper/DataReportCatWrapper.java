/*
 * Forwards CAT monitoring reports to the IDataReportCat extension point held by ExtendManager,
 * through a lazily created singleton. getInstance builds the wrapper once under a class lock and
 * runs setTarget before publishing it through the volatile field, so no caller gets an instance
 * whose lookup has not run. report reads the target and logs, rather than throws, on a missing
 * target or any exception.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IDataReportCat;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.monitor.cat.CATInfo;

public class DataReportCatWrapper extends IExtendWrapper<IDataReportCat> implements IDataReportCat {

    public static final String LOG_TAG = "DataReportCatWrapper";
    public static IDataReportCat sTarget = null;
    public static volatile DataReportCatWrapper sInstance;

    public static DataReportCatWrapper getInstance() {
        if (sInstance == null) {
            synchronized (DataReportCatWrapper.class) {
                if (sInstance == null) {
                    DataReportCatWrapper instance = new DataReportCatWrapper();
                    instance.setTarget();
                    sInstance = instance;
                }
            }
        }

        return sInstance;
    }

    /**
     * 从ExtendManager获取目标拓展点。
     */
    @Override
    public void setTarget() {
        try {
            synchronized (this) {
                // If the lookup throws, sTarget keeps its previous value; if it returns null,
                // every report only logs until setTarget is called again.
                sTarget = ExtendManager.getInstance().getDataReportCat();
                if(sTarget == null){
                    BaseLog.e(LOG_TAG + "::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IDataReportCat getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    @Override
    public void report(CATInfo info) {
        try {
            // The target is read once into a local so the null check and the call use the same
            // reference even if setTarget replaces it meanwhile.
            IDataReportCat target = getTarget();
            if(target != null){
                target.report(info);
            } else {
                BaseLog.e(LOG_TAG + "::report sTarget null");
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
