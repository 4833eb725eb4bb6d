/*
 * Forwards traffic statistics reports to whatever implementation ExtendManager supplies, behind a
 * lazily created singleton. getInstance builds the wrapper, fetches the delegate once through
 * setTarget and only then publishes it. Each report reads the delegate through getTarget, and a
 * missing delegate or a thrown exception ends up as a log entry instead of reaching the caller.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.IDataReportTraffic;
import com.sankuai.xm.log.BaseLog;

public class DataReportTrafficWrapper extends IExtendWrapper<IDataReportTraffic> implements IDataReportTraffic {

    public static final String LOG_TAG = "DataReportTrafficWrapper";
    public static volatile DataReportTrafficWrapper sInstance = null;
    public static IDataReportTraffic sTarget = null;

    public static DataReportTrafficWrapper getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (DataReportTrafficWrapper.class) {
                if (sInstance == null) {
                    DataReportTrafficWrapper instance = new DataReportTrafficWrapper();
                    instance.setTarget();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setTarget() {
        try {
            synchronized (this) {
                sTarget = ExtendManager.getInstance().getDataReportTraffic();
                if (sTarget == null) {
                    BaseLog.e("DataReportTrafficWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }

    @Override
    public IDataReportTraffic getTarget() {
        synchronized (this) {
            return sTarget;
        }
    }

    @Override
    public void logLcTrafficStaticsEvent(long upLen, long downLen) {
        try {
            IDataReportTraffic target = getTarget();
            if (target == null) {
                BaseLog.e("DataReportTrafficWrapper::logLcTrafficStaticsEvent sTarget null");
                return;
            }
            target.logLcTrafficStaticsEvent(upLen, downLen);
        } catch (Exception e) {
            BaseLog.e(e, LOG_TAG);
        }
    }
}
