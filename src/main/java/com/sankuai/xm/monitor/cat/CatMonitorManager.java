package com.sankuai.xm.monitor.cat;

import com.sankuai.xm.extend.IDataReportCat;
import com.sankuai.xm.log.MLog;

/**
 * The SDK's Cat reports. There is no Cat server here: each report is written to the SDK log.
 */
public class CatMonitorManager implements IDataReportCat {
    public static final String TAG = "cat";
    public static volatile CatMonitorManager sInstance;

    public static CatMonitorManager getInstance() {
        if (sInstance == null) {
            synchronized (CatMonitorManager.class) {
                if (sInstance == null) {
                    sInstance = new CatMonitorManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void report(CATInfo catInfo) {
        MLog.i(TAG, "report %s", catInfo);
    }
}
